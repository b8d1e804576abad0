package com.obdario.control.util;

/**
 * Empty checks for text: null and "" are empty.
 */
public class StringChecker {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
