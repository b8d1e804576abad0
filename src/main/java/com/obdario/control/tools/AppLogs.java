package com.obdario.control.tools;

import android.util.Log;

/**
 * The app's log: every method writes to the Android log under the tag given, or "AppLogs" when
 * none is given. Exceptions are written with their stack trace.
 */
public class AppLogs {
    private static final String TAG = "AppLogs";

    private static void write(int priority, String tag, Object msg) {
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    private static void write(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void log(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(int priority, String tag, Object msg) {
        write(priority, tag, msg);
    }

    public static void logWithTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logDebug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debugTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void print(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void print(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void printLog(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void printLog(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void verbose(Object msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logAssert(String tag, Object msg) {
        write(Log.ASSERT, tag, msg);
    }

    public static void error(Throwable e) {
        write(e);
    }

    public static void logException(Throwable e) {
        write(e);
    }

    public static void printException(Throwable e) {
        write(e);
    }
}
