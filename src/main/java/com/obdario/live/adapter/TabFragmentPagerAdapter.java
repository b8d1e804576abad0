package com.obdario.live.adapter;

// SKELETON
public class TabFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    
}
