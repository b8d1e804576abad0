package com.rensavio.android.sdk.utils;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness checks for collections, maps, arrays and text. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(Object[] a) {
        return !isEmpty(a);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Any other value counts as present when it is not null. */
    public static boolean isNotEmpty(Object o) {
        return o != null;
    }

    /** True when index addresses an element of the collection. */
    public static boolean isValidIndex(Collection<?> c, int index) {
        return c != null && index >= 0 && index < c.size();
    }
}
