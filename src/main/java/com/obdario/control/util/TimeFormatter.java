package com.obdario.control.util;

import java.util.Locale;

/**
 * Durations for display: seconds as "mm:ss".
 */
public class TimeFormatter {

    /** 75 gives "01:15"; negative values count as 0. */
    public static String formatTime(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatSeconds(long seconds) {
        return formatTime(seconds);
    }
}
