package com.rensavio.android.sdk.config.env;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** Whether the app runs as a debug build. */
public final class SdkEnv {
    public static boolean isDebug = AppContextHolder.isDebuggable();

    private SdkEnv() {
    }
}
