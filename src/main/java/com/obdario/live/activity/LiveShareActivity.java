package com.obdario.live.activity;

// SKELETON
public class LiveShareActivity extends android.app.Activity {
    
}
