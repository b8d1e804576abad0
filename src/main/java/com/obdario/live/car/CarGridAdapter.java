package com.obdario.live.car;

// SKELETON
public class CarGridAdapter extends android.widget.BaseAdapter {
    
}
