package com.rensavio.android.sdk.base.app;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context (see AppContextHolder). */
public final class AppGlobals {
    public static Context appContext = AppContextHolder.appContext;

    private AppGlobals() {
    }
}
