package com.zj.zjsdkplug.internal.util;

/** Ad network error messages as the plug-in hands them on: trimmed, never null, one line. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String format(String message) {
        if (message == null || message.trim().isEmpty()) {
            return "unknown error";
        }
        return message.trim().replace('\n', ' ');
    }

    public static String getMessage(String message) {
        return format(message);
    }

    public static String translate(String message) {
        return format(message);
    }
}
