package com.zj.zjsdkplug.internal.util;

/** Error lines with the plug-in tag; the same log as {@link Logger}. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }
}
