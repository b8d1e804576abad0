package com.obdario.common.view;

import android.os.Build;

/** What the system's bars can do here. */
public class SystemBarUtils {

    /** A translucent status bar exists from Android 4.4 on. */
    public static boolean isTranslucentStatusSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
