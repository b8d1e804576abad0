package com.dorrerel.tools;

import java.nio.charset.StandardCharsets;

/**
 * Base64 for SIP message bodies; flags are android.util.Base64's (2 = NO_WRAP).
 */
public class Base64 {

    public static String encodeToString(byte[] data, int flags) {
        return android.util.Base64.encodeToString(data, flags);
    }

    public static String encodeToString(String text, int flags) {
        return encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
    }

    /** Decodes to UTF-8 text; text that is no Base64 gives "error". */
    public static String decodeStr(String text, int flags) {
        if (text == null) {
            return "error";
        }
        try {
            return new String(android.util.Base64.decode(text, flags), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "error";
        }
    }
}
