package com.obdario.live.player.activity;

// SKELETON
public class PLVideoTextureViewActivity extends androidx.fragment.app.FragmentActivity {
    
}
