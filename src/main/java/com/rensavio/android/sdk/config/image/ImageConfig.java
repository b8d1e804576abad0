package com.rensavio.android.sdk.config.image;

/** Image loading settings. */
public final class ImageConfig {
    /** Load mode passed to ImageLoader2.displayImage: 0 loads the full image. */
    public static final int LOAD_MODE = 0;

    private ImageConfig() {
    }
}
