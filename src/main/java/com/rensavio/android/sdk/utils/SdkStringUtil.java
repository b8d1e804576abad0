package com.rensavio.android.sdk.utils;

/** Null-safe text helpers (see StringUtil). */
public final class SdkStringUtil {
    private SdkStringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static String safeString(Object s) {
        return StringUtil.nullToEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return StringUtil.isBlank(s);
    }

    /** A loadable source for a local path (file://...) or url (unchanged). */
    public static String toImageSource(String path) {
        String p = StringUtil.nullToEmpty(path);
        return p.startsWith("/") ? "file://" + p : p;
    }
}
