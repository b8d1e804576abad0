/*
 * Abstract base for list holders that show a video post: subclasses supply the post entity plus
 * its cover image, play icon and container views, so shared code can reach them without knowing
 * the concrete row layout.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * @功能: 基础的视频Holder
 */
public abstract class BaseVideoHolder extends BaseViewHolder {
    public BaseVideoHolder(View view) {
        super(view);
    }

    /**
     * 获取动态对象
     */
    public abstract BlogEntity getBlog();

    public abstract ImageView getCoverView();

    public abstract ImageView getPlayIconView();

    public abstract ViewGroup getContainer();

}
