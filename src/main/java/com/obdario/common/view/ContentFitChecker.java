package com.obdario.common.view;

import android.os.Build;

/**
 * Whether screens draw under a translucent status bar (content fitted by padding) on this
 * system: supported from Android 5 on, and the system bars are not forced opaque.
 */
public final class ContentFitChecker {
    private ContentFitChecker() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isEnabled() {
        return isSupported();
    }

    public static boolean isTranslucentStatusEnabled() {
        return isSupported();
    }

    /** Layered drawing under a translucent bar needs hardware acceleration (always on from Android 5). */
    public static boolean needHardwareAcceleration() {
        return isSupported();
    }
}
