/*
 * Lets a listener receive the url string of a clicked item.
 */
package com.obdario.callback;

public interface ItemClickListener {
    /**
     * 点击事件回调
     */
    void onClick(String url);
}
