package com.obdario.common;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shared helpers of the common code: one Gson, the image loader and its disk cache, JSON helpers. */
public class CommonConfig {
    public static final Gson gson = new Gson();
    public static final ImageLoader imageLoader = ImageLoader.getInstance();

    /** The JSON helpers, reachable as CommonConfig.JsonUtils. */
    public static class JsonUtils extends com.obdario.common.util.JsonUtils {
    }

    public static DiskCache getDiskCache() {
        return imageLoader.getDiskCache();
    }
}
