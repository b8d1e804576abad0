package com.obdario.live.adapter;

// SKELETON
public class RedPacketAdapter extends android.widget.BaseAdapter {
    
}
