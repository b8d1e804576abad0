package com.rensavio.obdario.commonlibrary.utils;

/**
 * Access to the activity stack kept by ActivityStackManager.
 */
public final class ActivityStack {

    private ActivityStack() {
    }

    public static ActivityStackManager getInstance() {
        return ActivityStackManager.getInstance();
    }
}
