package com.rensavio.android.sdk.image;

import android.view.View;

/** Receives an image loaded without a view (T is the loaded form, a Bitmap). */
public interface ImageLoadingListener2<T> {
    default void onLoadingComplete(String imageUri, T loadedImage, View view) {
        onLoadingSuccess(imageUri, loadedImage, view);
    }

    /** The name some listeners use for onLoadingComplete; it is handed on to it. */
    default void onLoadingSuccess(String imageUri, T loadedImage, View view) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }
}
