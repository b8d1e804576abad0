package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRensaVioAdapter.
 */
public class BaseRensaVioViewHolder extends RecyclerView.ViewHolder {

    public BaseRensaVioViewHolder(View itemView) {
        super(itemView);
    }
}
