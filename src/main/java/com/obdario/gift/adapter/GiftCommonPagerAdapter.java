package com.obdario.gift.adapter;

// SKELETON
public class GiftCommonPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    
}
