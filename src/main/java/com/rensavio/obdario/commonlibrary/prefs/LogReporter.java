package com.rensavio.obdario.commonlibrary.prefs;

import com.rensavio.obdario.commonlibrary.report.ErrorReporter;

/**
 * Hints for the crash reporter under the name some callers use; see ErrorReporter.
 */
public final class LogReporter {

    private LogReporter() {
    }

    public static void logHint(String tag, String msg) {
        ErrorReporter.logHint(tag, msg);
    }
}
