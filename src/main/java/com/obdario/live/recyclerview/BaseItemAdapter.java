package com.obdario.live.recyclerview;

// SKELETON
public abstract class BaseItemAdapter<T> {
    
}
