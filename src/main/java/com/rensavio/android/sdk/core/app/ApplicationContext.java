package com.rensavio.android.sdk.core.app;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context (see AppContextHolder). */
public final class ApplicationContext {
    public static Context context = AppContextHolder.appContext;

    private ApplicationContext() {
    }
}
