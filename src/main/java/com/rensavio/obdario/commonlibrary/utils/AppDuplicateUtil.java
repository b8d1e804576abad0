package com.rensavio.obdario.commonlibrary.utils;

import android.os.Process;

/**
 * Tells whether this is a cloned copy of the app (dual apps, app twin), which runs as a second
 * Android user.
 */
public final class AppDuplicateUtil {

    private static final int PER_USER_RANGE = 100000;
    private static final AppDuplicateUtil INSTANCE = new AppDuplicateUtil();

    public static AppDuplicateUtil getInstance() {
        return INSTANCE;
    }

    public boolean isDuplicateApp() {
        return Process.myUid() / PER_USER_RANGE != 0;
    }
}
