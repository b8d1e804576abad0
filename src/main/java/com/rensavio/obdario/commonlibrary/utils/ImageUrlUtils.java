package com.rensavio.obdario.commonlibrary.utils;

/**
 * Picks the image loader for an image link.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    /**
     * Still images from the network go to Universal Image Loader; animated images (GIF, WebP)
     * and anything else go to the Glide-based loader.
     */
    public static boolean useUniversalLoader(String url) {
        if (url == null) {
            return false;
        }
        String path = url.split("[?#]", 2)[0].toLowerCase();
        return (path.startsWith("http://") || path.startsWith("https://"))
                && !path.endsWith(".gif") && !path.endsWith(".webp");
    }
}
