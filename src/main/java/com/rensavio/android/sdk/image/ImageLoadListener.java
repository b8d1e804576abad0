package com.rensavio.android.sdk.image;

/** Hears how an image load into a view goes (see ImageLoadingListener). */
public interface ImageLoadListener extends ImageLoadingListener {
}
