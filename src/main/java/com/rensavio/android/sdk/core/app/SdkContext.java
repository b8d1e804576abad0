package com.rensavio.android.sdk.core.app;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context and whether the app runs as a debug build. */
public final class SdkContext {
    public static Context appContext = AppContextHolder.appContext;
    public static Context context = appContext;
    public static boolean debugMode = AppContextHolder.isDebuggable();

    private SdkContext() {
    }
}
