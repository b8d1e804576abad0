package com.zj.zjsdkplug.internal.util;

public final class MessageUtil {
    private MessageUtil() {
    }

    public static String format(String message) {
        return ErrorMessages.format(message);
    }
}
