package com.obdario.live.recyclerview;

// SKELETON
public class MyViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    
}
