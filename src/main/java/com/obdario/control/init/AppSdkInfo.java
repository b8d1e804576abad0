package com.obdario.control.init;

import android.os.Build;

/**
 * The Android version the app runs on.
 */
public class AppSdkInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
