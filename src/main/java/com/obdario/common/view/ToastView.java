package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A panel that shows a short notice inside a screen (the children its layout gives it). */
public class ToastView extends LinearLayout {

    public ToastView(Context context) {
        super(context);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
