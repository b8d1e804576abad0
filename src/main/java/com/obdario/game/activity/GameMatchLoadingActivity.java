package com.obdario.game.activity;

// SKELETON
public class GameMatchLoadingActivity extends androidx.fragment.app.FragmentActivity {
    
}
