package com.rensavio.android.sdk.utils;

import java.util.Locale;

/**
 * Null-safe text helpers. The number parsers trim the text, accept a decimal form for integers
 * ("3.0" gives 3) and give 0 for empty or unreadable text.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean stringEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean stringNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static String nullToEmpty(Object s) {
        return s == null ? "" : s.toString();
    }

    public static String emptyIfNull(Object s) {
        return nullToEmpty(s);
    }

    public static String safeString(Object s) {
        return nullToEmpty(s);
    }

    public static String safeText(Object s) {
        return nullToEmpty(s);
    }

    public static String toSafeString(Object s) {
        return nullToEmpty(s);
    }

    public static String nonNull(Object s) {
        return nullToEmpty(s);
    }

    /** A user id as text, "" for none. */
    public static String toUserId(Object id) {
        return nullToEmpty(id).trim();
    }

    public static int toInt(Object s) {
        return (int) parseDouble(s);
    }

    public static int parseInt(Object s) {
        return toInt(s);
    }

    public static int cInt(Object s) {
        return toInt(s);
    }

    public static int toNumber(Object s) {
        return toInt(s);
    }

    public static long toLong(Object s) {
        String t = nullToEmpty(s).trim();
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            return (long) parseDouble(t);
        }
    }

    public static long parseLong(Object s) {
        return toLong(s);
    }

    public static float toFloat(Object s) {
        return (float) parseDouble(s);
    }

    /** A score such as 4.25 shown with one decimal ("4.3"). */
    public static String getScoreStar(double score) {
        return String.format(Locale.US, "%.1f", score);
    }

    private static double parseDouble(Object s) {
        String t = nullToEmpty(s).trim();
        if (t.isEmpty()) {
            return 0;
        }
        try {
            double d = Double.parseDouble(t);
            return Double.isNaN(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
