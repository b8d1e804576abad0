package com.rensavio.obdario.commonlibrary.utils;

/**
 * Tells Lottie animations (JSON files) from other images.
 */
public final class LottieUtils {

    private LottieUtils() {
    }

    /** True for a link to a .json file (query or fragment after it allowed). */
    public static boolean isLottieUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url.split("[?#]", 2)[0].toLowerCase();
        return path.endsWith(".json");
    }
}
