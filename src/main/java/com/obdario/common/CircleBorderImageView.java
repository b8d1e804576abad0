package com.obdario.common;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.common.view.CircleImageView;

/** A round avatar with a border (see CircleImageView.setBorderWidth). */
public class CircleBorderImageView extends CircleImageView {

    public CircleBorderImageView(Context context) {
        super(context);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
