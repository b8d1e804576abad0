package com.obdario.live.car;

// SKELETON
public class CarBarnActivity extends androidx.fragment.app.FragmentActivity {
    
}
