package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The root of a refreshable list page: a vertical column holding the list and its header. */
public class RefreshableView extends LinearLayout {

    public RefreshableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
