package com.rensavio.android.sdk.common.base;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context (see AppContextHolder). */
public final class AppGlobal {
    public static Context context = AppContextHolder.appContext;

    private AppGlobal() {
    }
}
