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

    /** A single value is empty when it is missing. */
    public static boolean isEmpty(Object value) {
        return value == null;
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

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Any other value (a single bean) counts as present when it is not null. */
    public static boolean isNotEmpty(Object value) {
        return value != null;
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
    /** A single bean (not a collection) is valid when it is not null. */
    public static boolean isValid(Object value) {
        return value instanceof Collection ? isValid((Collection<?>) value) : value != null;
    }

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
