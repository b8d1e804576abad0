package com.rensavio.android.sdk.image;

import android.graphics.Bitmap;
import android.view.View;

/** Hears how an image load into a view goes. Every callback may be left out. */
public interface ImageLoadingListener {
    default void onLoadingStarted(String imageUri, View view) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }

    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }
}
