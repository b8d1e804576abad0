package com.rensavio.android.sdk.core.config;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** The application context (see AppContextHolder). */
public final class RensaVioConfig {
    public static Context mContext = AppContextHolder.appContext;

    private RensaVioConfig() {
    }
}
