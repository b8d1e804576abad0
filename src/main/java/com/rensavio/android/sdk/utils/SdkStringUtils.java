package com.rensavio.android.sdk.utils;

/** Null-safe text helpers (see StringUtil). */
public final class SdkStringUtils {
    private SdkStringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static String nullToEmpty(Object s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String emptyIfNull(Object s) {
        return StringUtil.nullToEmpty(s);
    }
}
