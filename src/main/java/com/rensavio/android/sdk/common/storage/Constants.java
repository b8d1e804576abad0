package com.rensavio.android.sdk.common.storage;

import android.content.Context;

import com.rensavio.android.sdk.core.app.AppContextHolder;

/** Storage settings. */
public final class Constants {
    /** The context the user's album files are resolved with (callers pass it to UriUtil). */
    public static Context user_album_path = AppContextHolder.appContext;

    private Constants() {
    }
}
