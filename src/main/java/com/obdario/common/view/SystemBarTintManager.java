package com.obdario.common.view;

import android.app.Activity;

/** The status-bar tint of the older screens; the same as {@link StatusBarTintHelper}. */
public class SystemBarTintManager extends StatusBarTintHelper {
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
