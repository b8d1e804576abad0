package com.obdario.live.recyclerview;

// SKELETON
public class MyRecycleAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<MyViewHolder> {
    
}
