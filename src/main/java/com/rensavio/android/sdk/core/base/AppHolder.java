package com.rensavio.android.sdk.core.base;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context (see AppContextHolder). */
public final class AppHolder {
    public static Context appContext = AppContextHolder.appContext;
    public static Context context = appContext;

    private AppHolder() {
    }
}
