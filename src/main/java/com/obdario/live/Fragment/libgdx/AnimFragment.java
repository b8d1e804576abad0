package com.obdario.live.Fragment.libgdx;

import androidx.fragment.app.Fragment;

/** Host of the gift animation renderer; told when an animation starts and ends. */
public class AnimFragment extends Fragment {

    public interface AnimCallback {
        void start();

        void end();
    }
}
