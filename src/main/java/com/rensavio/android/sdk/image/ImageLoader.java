package com.rensavio.android.sdk.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Image loading for screens: into views through ImageLoader2, or a Glide request for a context. */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public void displayImage(Context context, Object model, ImageView view) {
        ImageLoader2.getInstance().displayImage(context, model, view);
    }

    /** As displayImage, with placeholder shown while loading (0: none). */
    public void displayImage(Context context, Object model, ImageView view, int placeholder) {
        ImageLoader2.getInstance().displayImage(context, model, view, placeholder);
    }

    public void loadImage(Context context, Object model, ImageView view) {
        ImageLoader2.getInstance().loadImage(context, model, view);
    }
}
