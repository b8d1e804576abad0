package com.obdario.live.view;

// SKELETON
public class PKBgNewView extends android.widget.FrameLayout {
    
}
