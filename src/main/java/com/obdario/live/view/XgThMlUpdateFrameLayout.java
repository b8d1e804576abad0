package com.obdario.live.view;

// SKELETON
public class XgThMlUpdateFrameLayout extends android.widget.FrameLayout {
    
}
