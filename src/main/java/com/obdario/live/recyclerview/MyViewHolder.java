package com.obdario.live.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder of MyRecycleAdapter's items. */
public class MyViewHolder extends RecyclerView.ViewHolder {
    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
