package com.zj.zjsdkplug.internal.util;

import com.rensavio.android.sdk.utils.log.Logger;

/** Error lines of the plug-in, written to the app log ({@link Logger}). */
public final class LogUtil {
    private LogUtil() {
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }
}
