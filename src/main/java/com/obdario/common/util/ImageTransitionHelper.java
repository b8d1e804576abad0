package com.obdario.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.obdario.nearby.model.bean.ImageViewInfo;

/**
 * Moves a picture between the place of its thumbnail on the screen it was opened from (an
 * ImageViewInfo: screen position, width and height) and its full-size view. The boolean pairs
 * say whether the picture is being shown (true) or closed, and whether it is a video.
 */
public class ImageTransitionHelper {

    private static final long DURATION_MS = 300;
    private static final ImageTransitionHelper INSTANCE = new ImageTransitionHelper();

    public static ImageTransitionHelper getInstance() {
        return INSTANCE;
    }

    /** Grows target from the thumbnail to its own place; false, and nothing runs, without one of them. */
    public boolean startEnterAnimation(ImageViewInfo info, View target, boolean show, boolean video,
                                       Animator.AnimatorListener listener) {
        return move(info, target, true, listener);
    }

    /**
     * Shrinks the picture back onto the thumbnail: photoView, or scaleView when there is no
     * photoView. False, and nothing runs, without a thumbnail place or a laid-out picture.
     */
    public boolean startExitAnimation(ImageViewInfo info, View container, View background, View photoView, View scaleView,
                                      boolean show, boolean video, Animator.AnimatorListener listener) {
        return move(info, photoView != null ? photoView : scaleView, false, listener);
    }

    /** Shows (show true) or closes the picture of a list page. */
    public boolean startTransition(ImageViewInfo info, View list, View container, View photoView, View scaleView,
                                   boolean show, boolean video, Animator.AnimatorListener listener) {
        if (show) {
            return startEnterAnimation(info, photoView != null ? photoView : scaleView, true, video, listener);
        }
        return startExitAnimation(info, container, container, photoView, scaleView, false, video, listener);
    }

    private boolean move(ImageViewInfo info, View view, boolean entering, Animator.AnimatorListener listener) {
        if (info == null || info.getPos() == null || info.getPos().length < 2 || view == null
                || view.getWidth() <= 0 || view.getHeight() <= 0 || info.getWidth() <= 0 || info.getHeight() <= 0) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float scaleX = info.getWidth() / (float) view.getWidth();
        float scaleY = info.getHeight() / (float) view.getHeight();
        float dx = info.getPos()[0] - (location[0] - view.getTranslationX());
        float dy = info.getPos()[1] - (location[1] - view.getTranslationY());
        view.setPivotX(0);
        view.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", entering ? scaleX : 1f, entering ? 1f : scaleX),
                ObjectAnimator.ofFloat(view, "scaleY", entering ? scaleY : 1f, entering ? 1f : scaleY),
                ObjectAnimator.ofFloat(view, "translationX", entering ? dx : 0f, entering ? 0f : dx),
                ObjectAnimator.ofFloat(view, "translationY", entering ? dy : 0f, entering ? 0f : dy));
        set.setDuration(DURATION_MS);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return true;
    }
}
