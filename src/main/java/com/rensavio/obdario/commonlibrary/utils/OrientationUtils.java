package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Works around Android 8.0 (API 26), where a translucent or floating activity that asks for a
 * fixed orientation crashes ("Only fullscreen opaque activities can request orientation").
 * Such activities call fixOrientation before super.onCreate and drop orientation requests
 * while shouldSkipOrientation is true.
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }

    /** Whether the activity's theme makes its window translucent or floating. */
    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return a.getBoolean(0, false) || a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
    }

    /** True on API 26 for translucent or floating activities: orientation requests must be dropped. */
    public static boolean shouldSkipOrientation(Activity activity) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity);
    }

    public static boolean shouldIgnoreOrientation(Activity activity) {
        return shouldSkipOrientation(activity);
    }

    public static boolean isOrientationLocked(Activity activity) {
        return shouldSkipOrientation(activity);
    }

    public static boolean isOrientationFixed(Activity activity) {
        return shouldSkipOrientation(activity);
    }

    /**
     * Where the orientation may not be fixed, clears the orientation the manifest gives the
     * activity; true when it was cleared.
     */
    public static boolean fixOrientation(Activity activity) {
        if (!shouldSkipOrientation(activity)) {
            return false;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                return true;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // left as it is
        }
        return false;
    }

    public static boolean lockOrientation(Activity activity) {
        return fixOrientation(activity);
    }

    public static boolean setOrientation(Activity activity) {
        return fixOrientation(activity);
    }
}
