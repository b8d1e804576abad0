package com.rensavio.android.sdk.utils.log;

/** Receives the records that Logger.write hands on (level 1 file, 2 crash hint, 3/4 upload). */
public interface ILogPrinter {
    void print(int level, String tag, String title, String msg);
}
