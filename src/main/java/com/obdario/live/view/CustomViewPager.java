package com.obdario.live.view;

// SKELETON
public class CustomViewPager extends androidx.viewpager.widget.ViewPager {
    
}
