package com.obdario.airdrop.view;

// SKELETON
public class MaxHeightRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    
}
