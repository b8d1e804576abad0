// Stand-in for the app's fork of youth banner 1.4.x (com.youth.banner), not served on Maven Central.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** A loader whose pages are ImageViews. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
