package com.obdario.common.util;

import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener;

/**
 * Loads pictures of card pages into their views and tells the listener how it went.
 */
public class ImageLoaderUtil {

    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Shows url in view. hd asks for the full-size picture and autoPlay for animating an animated
     * picture: the loader always loads the full picture and animates animated ones.
     */
    public void displayImage(ImageView view, String url, ImageLoadingListener listener, boolean hd, boolean autoPlay) {
        if (view == null) {
            return;
        }
        ImageLoader2.getInstance().displayImage(view.getContext(), url, view, 0, listener);
    }
}
