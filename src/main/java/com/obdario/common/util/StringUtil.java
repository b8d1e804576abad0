package com.obdario.common.util;

import java.util.Locale;

/** The text helpers of {@link StringUtils} under the older name, plus a few of its own. */
public class StringUtil extends StringUtils {

    public static boolean stringEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean stringNotEmpty(String s) {
        return isNotEmpty(s);
    }

    /** The int value of a text; 0 when it is not a number. */
    public static int cInt(String s) {
        return parseInt(s);
    }

    /** A user id (a number or text) as text. */
    public static String toUserId(Object id) {
        return id == null ? "" : String.valueOf(id).trim();
    }

    /** A score (0-5) with one decimal, e.g. "4.5". */
    public static String getScoreStar(double score) {
        double s = Math.max(0, Math.min(5, score));
        return String.format(Locale.US, "%.1f", s);
    }
}
