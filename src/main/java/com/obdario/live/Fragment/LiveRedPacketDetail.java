package com.obdario.live.Fragment;

// SKELETON
public class LiveRedPacketDetail extends androidx.fragment.app.Fragment {
    
}
