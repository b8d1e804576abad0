package com.obdario.common.util;

import android.app.Activity;

/**
 * Window transitions between screens.
 */
public class ActivityAnimHelper {

    private static final ActivityAnimHelper INSTANCE = new ActivityAnimHelper();

    public static ActivityAnimHelper getInstance() {
        return INSTANCE;
    }

    /** No window animation for the screen just started: it animates its picture itself. */
    public void overrideTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
