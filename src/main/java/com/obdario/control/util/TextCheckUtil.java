package com.obdario.control.util;

/**
 * Empty check for text: null, "" and blanks only are empty.
 */
public class TextCheckUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }
}
