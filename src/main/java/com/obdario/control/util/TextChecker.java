package com.obdario.control.util;

/**
 * Checks on text values from the server: present (not empty) and valid (not blank, not "0",
 * not "null").
 */
public class TextChecker {

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }

    public static boolean isValid(String s) {
        if (s == null) {
            return false;
        }
        String t = s.trim();
        return !t.isEmpty() && !"0".equals(t) && !"null".equalsIgnoreCase(t);
    }
}
