package com.obdario.common.util;

/** Lenient conversions of server text to numbers (0 when not a number); see {@link StringUtils}. */
public class ConvertUtil extends StringUtils {

    /** A size in pixels from text such as "720" or "720.0"; 0 when not a number. */
    public static int parseSize(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
