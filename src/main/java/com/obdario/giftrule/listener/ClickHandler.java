/*
 * Callback for custom view clicks: an interceptor that is asked about a click by its content tag,
 * plus handlers for number clicks and for other subviews.
 */
package com.obdario.giftrule.listener;

import android.view.View;

/* 
 * view的自定义点击事件回调
 */
public interface ClickHandler {
    /**
     * 点击事件的拦截器
     */
    boolean interceptorClick(String contentTag);

    void onNumberClick(String contentTag);

    /**
     * 其他点击事件处理
     */
    void onOtherClick(View subView);

}
