package com.rensavio.obdario.commonlibrary.utils;

/**
 * Null-safe text.
 */
public final class SafeStringUtils {

    private SafeStringUtils() {
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
