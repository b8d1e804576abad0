package com.rensavio.android.sdk.app.base;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context (see AppContextHolder). */
public final class AppUtils {
    public static Context context = AppContextHolder.appContext;

    private AppUtils() {
    }
}
