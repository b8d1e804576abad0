package com.rensavio.obdario.commonlibrary.utils;

/**
 * Null checks.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
