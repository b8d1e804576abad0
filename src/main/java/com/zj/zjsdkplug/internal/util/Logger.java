package com.zj.zjsdkplug.internal.util;

import android.util.Log;

/** Log lines of the ad plug-in; the caller's tag (an ad network code such as "-307") follows the plug-in tag. */
public final class Logger {
    static final String TAG = "ZjSdk";

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(TAG, tag + " " + msg, t);
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void logDetail(String tag, String msg) {
        Log.v(TAG, tag + " " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(TAG, tag + " " + msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(TAG, tag + " " + msg, t);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logThrowable(Throwable t) {
        Log.e(TAG, "uncaught", t);
    }
}
