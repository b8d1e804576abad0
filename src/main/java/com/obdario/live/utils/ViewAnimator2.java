package com.obdario.live.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Scale ("heartbeat") animation of a view through the given scale values: duration in ms, a start
 * delay, and whether it repeats for ever.
 */
public class ViewAnimator2 {

    public static AnimatorSet startScaleAnimation(View view, long duration, int startDelay, boolean repeat,
                                                  Interpolator interpolator, float... scales) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, scales);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scales);
        if (repeat) {
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.start();
        return set;
    }

    public static AnimatorSet scaleAnimate(View view, long duration, int startDelay, boolean repeat,
                                           Interpolator interpolator, float... scales) {
        return startScaleAnimation(view, duration, startDelay, repeat, interpolator, scales);
    }

    public static AnimatorSet scaleAnimation(View view, long duration, int startDelay, boolean repeat,
                                             Interpolator interpolator, float... scales) {
        return startScaleAnimation(view, duration, startDelay, repeat, interpolator, scales);
    }
}
