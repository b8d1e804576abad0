package com.rensavio.obdario.commonlibrary.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Divider lines between list rows (RecyclerView's DividerItemDecoration); setDrawable sets the
 * line.
 */
public class CommonDividerItemDecoration extends DividerItemDecoration {

    public CommonDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
