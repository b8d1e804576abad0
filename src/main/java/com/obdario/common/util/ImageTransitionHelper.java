package com.obdario.common.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.obdario.nearby.model.bean.ImageViewInfo;

/**
 * The zoom between a list thumbnail and the full-screen picture: the picture's view is scaled and
 * moved from (enter) or to (exit) the thumbnail's place on screen, which ImageViewInfo recorded.
 * Each start method answers false, and calls no listener, when there is nothing to animate (no
 * recorded place, or a view not laid out yet); the caller then opens or closes without animation.
 */
public class ImageTransitionHelper {

    private static final long DURATION = 250;
    private static final ImageTransitionHelper INSTANCE = new ImageTransitionHelper();

    public static ImageTransitionHelper getInstance() {
        return INSTANCE;
    }

    /** Zooms {@code target} out of the thumbnail to full size. */
    public boolean startEnterAnimation(ImageViewInfo info, View target, boolean show, boolean hasVideo, AnimatorListenerAdapter listener) {
        return animate(info, null, target, true, listener);
    }

    /** Zooms {@code container} back onto the thumbnail while {@code background} fades out. */
    public boolean startExitAnimation(ImageViewInfo info, View background, View container, View photoView, View thumbView,
                                      boolean show, boolean hasVideo, AnimatorListenerAdapter listener) {
        return animate(info, background == container ? null : background, container, false, listener);
    }

    /** Enter ({@code show}) or exit zoom of {@code container}; {@code background} fades with it. */
    public boolean startTransition(ImageViewInfo info, View background, View container, View photoView, View thumbView,
                                   boolean show, boolean hasVideo, AnimatorListenerAdapter listener) {
        return animate(info, background == container ? null : background, container, show, listener);
    }

    private boolean animate(ImageViewInfo info, View background, View target, boolean enter, AnimatorListenerAdapter listener) {
        if (info == null || info.getPos() == null || info.getPos().length < 2 || target == null
                || target.getWidth() == 0 || target.getHeight() == 0 || info.getWidth() <= 0 || info.getHeight() <= 0) {
            return false;
        }
        int[] onScreen = new int[2];
        target.getLocationOnScreen(onScreen);
        float scaleX = info.getWidth() / (float) target.getWidth();
        float scaleY = info.getHeight() / (float) target.getHeight();
        float dx = info.getPos()[0] - onScreen[0];
        float dy = info.getPos()[1] - onScreen[1];
        target.setPivotX(0);
        target.setPivotY(0);
        float from = enter ? 0 : 1;
        float to = enter ? 1 : 0;
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(target, "scaleX", lerp(scaleX, 1, from), lerp(scaleX, 1, to)))
                .with(ObjectAnimator.ofFloat(target, "scaleY", lerp(scaleY, 1, from), lerp(scaleY, 1, to)))
                .with(ObjectAnimator.ofFloat(target, "translationX", lerp(dx, 0, from), lerp(dx, 0, to)))
                .with(ObjectAnimator.ofFloat(target, "translationY", lerp(dy, 0, from), lerp(dy, 0, to)));
        if (background != null) {
            builder.with(ObjectAnimator.ofFloat(background, "alpha", from, to));
        }
        set.setDuration(DURATION);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return true;
    }

    /** The value a fraction {@code t} of the way from {@code a} to {@code b}. */
    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
