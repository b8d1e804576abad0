package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

/**
 * Long click on a row of a BaseRensaVioAdapter; returns true when it consumed the click.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseRensaVioAdapter adapter, View view, int position);
}
