package com.rensavio.obdario.commonlibrary.utils;

/**
 * Kinds of animated tags.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /** Whether the tag is a Lottie animation (a .json link). */
    public static boolean isLottie(String tag) {
        return LottieUtils.isLottieUrl(tag);
    }
}
