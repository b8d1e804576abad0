package com.obdario.live.streaming.view;

// SKELETON
public class RealNameTipsDialog extends android.app.Dialog {
    
}
