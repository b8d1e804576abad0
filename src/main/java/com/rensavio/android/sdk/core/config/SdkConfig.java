package com.rensavio.android.sdk.core.config;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context and whether the app runs as a debug build. */
public final class SdkConfig {
    public static Context appContext = AppContextHolder.appContext;
    public static boolean isDebug = AppContextHolder.isDebuggable();
    public static boolean debug = isDebug;

    private SdkConfig() {
    }
}
