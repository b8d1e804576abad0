package com.obdario.live.Fragment;

// SKELETON
public class LiveScreenShareFragment extends androidx.fragment.app.Fragment {
    
}
