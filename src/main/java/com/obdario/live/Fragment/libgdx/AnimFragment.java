package com.obdario.live.Fragment.libgdx;

// SKELETON
public class AnimFragment extends androidx.fragment.app.Fragment {
    public interface AnimCallback {}
}
