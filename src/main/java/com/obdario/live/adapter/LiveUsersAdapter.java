package com.obdario.live.adapter;

// SKELETON
public class LiveUsersAdapter extends android.widget.BaseAdapter {
    
}
