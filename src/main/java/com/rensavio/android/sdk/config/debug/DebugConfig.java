package com.rensavio.android.sdk.config.debug;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** Whether the app runs as a debug build. */
public final class DebugConfig {
    public static boolean DEBUG = AppContextHolder.isDebuggable();

    private DebugConfig() {
    }
}
