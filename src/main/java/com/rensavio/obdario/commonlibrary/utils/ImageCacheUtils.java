package com.rensavio.obdario.commonlibrary.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Whether an image is already in Universal Image Loader's disk cache.
 */
public final class ImageCacheUtils {

    private ImageCacheUtils() {
    }

    public static boolean isCached(String url) {
        if (url == null || url.isEmpty() || !ImageLoader.getInstance().isInited()) {
            return false;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists();
    }
}
