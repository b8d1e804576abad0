package com.obdario.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads the banner's pictures with Universal Image Loader. */
public class UniversalImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path == null) return;
        ImageLoader.getInstance().displayImage(StringUtils.toLoadableUrl(String.valueOf(path)), imageView);
    }
}
