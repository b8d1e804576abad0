package com.obdario.live.car;

// SKELETON
public class CarBuySuccessActivity extends androidx.fragment.app.FragmentActivity {
    
}
