package com.obdario.view;

import com.obdario.common.util.AppContexts;
import com.obdario.common.util.AppPaths;

/** Work done before every screen is created: the app's folders must exist (a screen may write at once). */
public final class ActivityInitHelper {
    private ActivityInitHelper() {
    }

    public static void onBeforeCreate() {
        AppPaths.getInstance().init(AppContexts.get());
    }
}
