package com.obdario.config.constant;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.app.constants.ImageOptions2;

/**
 * Image-loading options of a few screens: icons, and the picture a blurred call background is
 * made from (kept small, never shown as it is).
 */
public class ImageOptions {
    public static final DisplayImageOptions ICON_OPTIONS = ImageOptions2.ICON_OPTIONS;
    public static final DisplayImageOptions blurBackgroundOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true).build();
}
