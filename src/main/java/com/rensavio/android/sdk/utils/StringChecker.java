package com.rensavio.android.sdk.utils;

/** Null-safe text helpers (see StringUtil). */
public final class StringChecker {
    private StringChecker() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }
}
