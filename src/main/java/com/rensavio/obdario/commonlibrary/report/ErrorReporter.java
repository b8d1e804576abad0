package com.rensavio.obdario.commonlibrary.report;

import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;

/**
 * Reports unexpected states to the crash reporter (BuglyReporter).
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    /** Reports a message under a title, e.g. the feature it happened in. */
    public static void report(String title, String msg) {
        BuglyReporter.logHint(title, msg);
    }

    public static void report(String msg) {
        BuglyReporter.reportMessage(msg);
    }

    public static void reportWithTitle(String title, String msg) {
        report(title, msg);
    }

    public static void logHint(String tag, String msg) {
        BuglyReporter.logHint(tag, msg);
    }
}
