package com.rensavio.android.sdk.config.constant;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** Error settings shared by the sdk. */
public final class ErrorConstants {
    /** The context default error messages are resolved with (callers pass it to ErrorMessages). */
    public static Context DEFAULT_ERROR = AppContextHolder.appContext;

    private ErrorConstants() {
    }
}
