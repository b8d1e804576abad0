package com.rensavio.android.sdk.config.ad;

/** Ad scene names. */
public final class AdConstants {
    /** The main tab screen. */
    public static final String SCENE_MAIN = "main";

    private AdConstants() {
    }
}
