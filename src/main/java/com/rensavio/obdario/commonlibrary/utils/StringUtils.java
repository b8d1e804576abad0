package com.rensavio.obdario.commonlibrary.utils;

import android.text.TextUtils;

public class StringUtils {


    /**
     * 安全地转换String为int
     */
    public static int parseIntSafe(String str) {
        // Null, blank, "null" and "NULL" all give 0. Unparsable or out-of-range values such as
        // "12a" or "3000000000" give 0 too.
        if (StringUtils.isNullOrEmpty(str)) {
            return 0;
        }
        try {
            return Integer.valueOf(str);
        } catch (Exception e) { }
        return 0;
    }

    /**
     * Null转换String类型
     */
    public static String nullToEmpty(String t) {
        return TextUtils.isEmpty(t) ? "" : t;
    }

    /** The text, or "" for null, to copy between the stored and the shown form of a field. */
    public static String convert(String t) {
        return nullToEmpty(t);
    }

    /** The text without surrounding blanks, or "" for null. */
    public static String normalize(String t) {
        return t == null ? "" : t.trim();
    }

    public static boolean isNullOrEmpty(String str) {
        // The text is trimmed first, so " null " counts as empty but "Null" does not.
        return str == null || ("".equals(str.trim())) 
                || ("NULL".equals(str.trim())) 
                || ("null".equals(str.trim()));
    }



}
