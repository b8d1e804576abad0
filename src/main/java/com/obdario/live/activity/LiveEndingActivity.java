package com.obdario.live.activity;

// SKELETON
public class LiveEndingActivity extends androidx.fragment.app.FragmentActivity {
    
}
