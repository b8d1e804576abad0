package com.rensavio.android.sdk.utils;

/** Null-safe text helpers (see StringUtil). */
public final class Util {
    private Util() {
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }
}
