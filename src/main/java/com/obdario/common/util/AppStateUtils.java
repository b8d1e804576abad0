package com.obdario.common.util;

import com.obdario.control.init.AppPrefs;

/**
 * State of the app's start that depends on the server's switches and on the permissions granted:
 * whether one-tap login (the carrier sign-in, "shanyan") is ready.
 */
public class AppStateUtils {
    private static volatile boolean shanyanReady;

    /** Prepares one-tap login when the server switches it on (open_shanyan "1"). */
    public static void initShanyan() {
        shanyanReady = "1".equals(AppPrefs.getString(AppPrefs.OPEN_SHANYAN, "0"));
    }

    public static boolean isShanyanReady() {
        return shanyanReady;
    }

    /** After the permission screen: prepares again what was prepared before. */
    public static void refresh() {
        if (shanyanReady) {
            initShanyan();
        }
    }
}
