package com.dorrerel.tools;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

/**
 * Device helpers.
 */
public class AppTool {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The device's ANDROID_ID ("" when there is none). */
    public static String getAndroidId() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return "";
        }
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
