package com.zj.zjsdkplug.internal.format;

/** The message of a failure: the prefix and the exception's class name. */
public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    public static String format(Throwable e, String prefix) {
        return prefix + e.getClass().getSimpleName();
    }
}
