package com.rensavio.android.sdk.core.app;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context (see AppContextHolder). */
public final class ContextHolder {
    public static Context appContext = AppContextHolder.appContext;
    public static Context context = appContext;

    public static Context getContext() {
        return context;
    }

    private ContextHolder() {
    }
}
