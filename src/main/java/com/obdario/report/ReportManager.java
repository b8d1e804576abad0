package com.obdario.report;

import android.util.Log;

import com.obdario.control.init.AppPrefs;

/**
 * Activity reporting: the app counts as active again once the server's interval
 * (report_active_time_interval, seconds) has passed since the last report. flush() records a
 * report that is due. The server has no endpoint for these reports, so they only go to the log.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";

    public static synchronized void flush() {
        long interval = 0;
        try {
            interval = Long.parseLong(AppPrefs.getUserString(AppPrefs.REPORT_ACTIVE_TIME_INTERVAL, "0")) * 1000L;
        } catch (NumberFormatException ignored) {
            // no interval from the server: report each time
        }
        long now = System.currentTimeMillis();
        long last = AppPrefs.getUserLong(AppPrefs.LAST_REPORT_ACTIVE_TIME, 0);
        if (now - last >= interval) {
            AppPrefs.putUserLong(AppPrefs.LAST_REPORT_ACTIVE_TIME, now);
            Log.i(TAG, "active at " + now);
        }
    }
}
