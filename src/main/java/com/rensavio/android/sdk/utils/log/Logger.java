package com.rensavio.android.sdk.utils.log;

import android.content.Context;
import android.util.Log;

import com.rensavio.android.sdk.core.app.AppContextHolder;

import java.io.File;

/**
 * The app's log. The plain methods take a tag followed by any number of parts (a sub-tag or title
 * and the message); a trailing Throwable is logged with its stack trace. They write to logcat.
 * write(level, ...) also hands the record to the printer set with setLogPrinter, which files,
 * reports or uploads it by level.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";
    private static volatile ILogPrinter printer;

    private Logger() {
    }

    public static void setLogPrinter(ILogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void write(int level, String tag, String title, String msg) {
        out(Log.INFO, new Object[]{tag, title, msg});
        ILogPrinter p = printer;
        if (p != null && level > 0) {
            p.print(level, tag, title, msg);
        }
    }

    /** The folder log files are written to, ending in a separator. */
    public static String getLogDir() {
        Context ctx = AppContextHolder.appContext;
        File base = ctx != null ? ctx.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "log").getAbsolutePath() + File.separator;
    }

    public static String getLogDirectory() {
        return getLogDir();
    }

    public static void debug(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void d(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void log(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void print(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void debugCategory(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void debugWithTag(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void logDebug(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void logDetail(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void logMessage(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void logWithSubTag(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void logWithTag(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void logWithTitle(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void logEvent(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void logModule(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void record(Object... parts) {
        out(Log.DEBUG, parts);
    }

    public static void info(Object... parts) {
        out(Log.INFO, parts);
    }

    public static void i(Object... parts) {
        out(Log.INFO, parts);
    }

    public static void warn(Object... parts) {
        out(Log.WARN, parts);
    }

    public static void error(Object... parts) {
        out(Log.ERROR, parts);
    }

    public static void logThrowable(Object... parts) {
        out(Log.ERROR, parts);
    }

    private static void out(int priority, Object[] parts) {
        if (parts == null || parts.length == 0) {
            return;
        }
        int n = parts.length;
        Throwable t = parts[n - 1] instanceof Throwable ? (Throwable) parts[n - 1] : null;
        if (t != null) {
            n--;
        }
        String tag = n > 1 && parts[0] != null ? String.valueOf(parts[0]) : DEFAULT_TAG;
        StringBuilder msg = new StringBuilder();
        for (int i = n > 1 ? 1 : 0; i < n; i++) {
            if (msg.length() > 0) {
                msg.append(" | ");
            }
            msg.append(parts[i]);
        }
        if (t != null) {
            msg.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(priority, tag, msg.toString());
    }
}
