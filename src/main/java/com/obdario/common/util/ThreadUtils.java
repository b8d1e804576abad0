package com.obdario.common.util;

import android.os.Looper;

/** Which thread the caller runs on. */
public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
