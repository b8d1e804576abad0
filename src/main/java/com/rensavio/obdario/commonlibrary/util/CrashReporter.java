package com.rensavio.obdario.commonlibrary.util;

import com.rensavio.obdario.commonlibrary.report.ErrorReporter;

/**
 * Hints for the crash reporter under the name some callers use; see ErrorReporter.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void logHint(String tag, String msg) {
        ErrorReporter.logHint(tag, msg);
    }
}
