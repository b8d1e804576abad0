package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

/**
 * Asks an activity's runtime permissions on its behalf; the callback hears when they are granted.
 */
public class PermissionRequester {

    public interface Callback {
        void onSuccess();
    }

    private final Activity activity;
    private Callback callback;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
