package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

/**
 * Click on a row of a BaseRensaVioAdapter, with the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(BaseRensaVioAdapter adapter, View view, int position);
}
