package com.rensavio.obdario.commonlibrary.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for lists, maps, arrays and counts.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /** For a size or length: true when above zero. */
    public static boolean isNotEmpty(int count) {
        return count > 0;
    }

    public static boolean isNotEmptyArray(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isArrayNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /** A list holding at least one element that is not null. */
    public static boolean isValid(Collection<?> list) {
        if (list == null) {
            return false;
        }
        for (Object o : list) {
            if (o != null) {
                return true;
            }
        }
        return false;
    }
}
