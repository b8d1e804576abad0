package com.obdario.live.adapter;

// SKELETON
public class ApplymicUserAdapter extends android.widget.BaseAdapter {
    
}
