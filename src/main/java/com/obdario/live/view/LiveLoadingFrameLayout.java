package com.obdario.live.view;

// SKELETON
public class LiveLoadingFrameLayout extends android.widget.FrameLayout {
    
}
