package com.rensavio.android.sdk.core.app;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context (see AppContextHolder). */
public final class ApplicationHolder {
    public static Context appContext = AppContextHolder.appContext;
    public static Context context = appContext;

    private ApplicationHolder() {
    }
}
