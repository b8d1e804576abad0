package com.obdario.common.util.statusbar;

import android.app.Activity;

/** Status-bar set-up under its other name; see {@link StatusBarHelper}. */
public class StatusBarUtil extends StatusBarHelper {

    /** Transparent bar with the content under it, dark icons. */
    public static void setImmersive(Activity activity) {
        apply(activity);
    }
}
