package com.obdario.common.util;

/** The text helpers of {@link StringUtils} under another name, plus a few of its own. */
public class StringHelper extends StringUtils {

    public static int toIntOrDefault(String s, int def) {
        return parseIntWithDefault(s, def);
    }

    public static String toNonNullString(Object o) {
        return nullToEmpty(o);
    }

    /** 13812345678 -> "138 1234 5678"; other text is returned trimmed. */
    public static String formatPhone(String phone) {
        if (phone == null) return "";
        String p = phone.trim();
        if (p.length() != 11 || !p.matches("\\d+")) return p;
        return p.substring(0, 3) + " " + p.substring(3, 7) + " " + p.substring(7);
    }
}
