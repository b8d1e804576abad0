package com.rensavio.android.sdk.utils;

/** Null-safe text helpers (see StringUtil). */
public final class TextUtil {
    private TextUtil() {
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

    public static boolean isBlank(CharSequence s) {
        return StringUtil.isBlank(s);
    }

    public static String nonNull(Object s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String convert(Object s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String safeString(Object s) {
        return StringUtil.nullToEmpty(s);
    }

    public static int parseInt(Object s) {
        return StringUtil.toInt(s);
    }

    public static String toSafeString(Object s) {
        return StringUtil.nullToEmpty(s);
    }
}
