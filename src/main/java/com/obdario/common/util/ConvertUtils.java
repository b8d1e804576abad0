package com.obdario.common.util;

/** Lenient conversions of server text; see {@link StringUtils}. */
public class ConvertUtils extends StringUtils {

    /** A name for a list: trimmed, at most 10 characters, longer ones end with "…". */
    public static String formatName(String name) {
        String n = normalize(name);
        return n.length() > 10 ? n.substring(0, 10) + "…" : n;
    }
}
