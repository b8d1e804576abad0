package com.rensavio.obdario.commonlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Guards against double taps, plus small thread helpers.
 */
public final class ClickUtils {

    /** Taps closer together than this count as one. */
    public static final int MIN_CLICK_DELAY_TIME = 500;

    private static long lastClickTime;
    private static Handler mainHandler;

    private ClickUtils() {
    }

    /** True when the previous accepted tap was less than 500 ms ago. */
    public static boolean isFastClick() {
        return isFastClick(MIN_CLICK_DELAY_TIME);
    }

    /** True when the previous accepted tap was less than intervalMs ago; else records this tap. */
    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < intervalMs) { // a clock set back is no double tap
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    /** Handler of the main thread. */
    public static synchronized Handler getDefault() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static String getThreadName() {
        return Thread.currentThread().getName();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
