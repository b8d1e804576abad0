package com.obdario.live.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** Small live-room animations. */
public class LiveAnimUtils {

    /** A pop of the view to the given scale and back (the combo count); the caller starts it. */
    public static AnimatorSet scale(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale, 1f));
        set.setDuration(300);
        return set;
    }
}
