package com.obdario.live.recyclerview;

// SKELETON
public class ItemViewType {
    
}
