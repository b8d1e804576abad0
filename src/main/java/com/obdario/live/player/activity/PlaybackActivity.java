package com.obdario.live.player.activity;

// SKELETON
public class PlaybackActivity extends com.obdario.live.activity.LiveBaseActivity {
    
}
