package com.obdario.find.fragment;

// SKELETON
public class BaseLiveListFragment extends androidx.fragment.app.Fragment {
    
}
