/*
 * Carries one holder's full-image path through the thumbnail load, then hands off to
 * PostLoadRunnable, which calls PictureBinder.loadImage. Posting through the photo view runs the
 * full load on the UI thread after the current callback returns.
 */
package com.obdario.dynamic.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.rensavio.android.sdk.image.ImageLoadListener;

/**
 * Thumbnail callback. The full-size image loads after the thumbnail succeeds or fails; cancel
 * does nothing.
 */
class PictureLoadListener implements ImageLoadListener {
    final PictureBinder binder;
    final PictureBinder.ViewHolder holder;
    /**
     * This is the full-size path chosen in onViewAttachedToWindow, and it may be empty.
     */
    final String url;

    PictureLoadListener(PictureBinder binder, PictureBinder.ViewHolder holder, String url) {
        this.binder = binder;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view ) {
        holder.animView.getPhotoView().post(new PostLoadRunnable(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The thumbnail goes into the transition view's scale image, not the photo view; the photo
        // view later receives the full bitmap.
        holder.animView.getImage_scale().setImageBitmap(bitmap);
        holder.animView.getPhotoView().post(new PostLoadRunnable(this));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view ) {

    }
}
