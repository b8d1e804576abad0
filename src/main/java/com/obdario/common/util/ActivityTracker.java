package com.obdario.common.util;

/**
 * Holder under which screens reach the status-bar set-up as ActivityTracker.StatusBarHelper.
 */
public class ActivityTracker {

    /** The same as {@link com.obdario.common.util.statusbar.StatusBarHelper}. */
    public static class StatusBarHelper extends com.obdario.common.util.statusbar.StatusBarHelper {
    }
}
