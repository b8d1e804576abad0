package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;

/** The same as {@link NestedBaseRecyclerView}. */
public class NestedRecyclerView extends NestedBaseRecyclerView {

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
