package com.obdario.live.adapter;

// SKELETON
public class LiveGiftPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    
}
