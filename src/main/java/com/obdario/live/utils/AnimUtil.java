package com.obdario.live.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Plays a frame animation (an animation-list drawable) once on an ImageView: onStart runs as it
 * starts, onEnd after its last frame. A drawable that is not an animation list is shown and onEnd
 * runs at once.
 */
public class AnimUtil {

    public static void playFrameAnim(int animRes, ImageView view, Runnable onStart, Runnable onEnd) {
        if (view == null) {
            return;
        }
        view.setImageResource(animRes);
        Drawable drawable = view.getDrawable();
        if (onStart != null) {
            onStart.run();
        }
        if (!(drawable instanceof AnimationDrawable)) {
            if (onEnd != null) {
                view.post(onEnd);
            }
            return;
        }
        AnimationDrawable animation = (AnimationDrawable) drawable;
        animation.setOneShot(true);
        animation.stop();
        animation.start();
        long duration = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            duration += animation.getDuration(i);
        }
        if (onEnd != null) {
            view.postDelayed(onEnd, duration);
        }
    }

    public static void play(int animRes, ImageView view, Runnable onStart, Runnable onEnd) {
        playFrameAnim(animRes, view, onStart, onEnd);
    }

    public static void startAnim(int animRes, ImageView view, Runnable onStart, Runnable onEnd) {
        playFrameAnim(animRes, view, onStart, onEnd);
    }

    public static void startFrameAnimation(int animRes, ImageView view, Runnable onStart, Runnable onEnd) {
        playFrameAnim(animRes, view, onStart, onEnd);
    }
}
