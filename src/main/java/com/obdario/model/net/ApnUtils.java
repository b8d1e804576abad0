package com.obdario.model.net;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The mobile network's access point.
 */
public class ApnUtils {

    /** {APN name, network sub-type name} of the active mobile network, or null without one. */
    public static String[] getApnInfo() {
        Application app = NetResult.application();
        if (app == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        String apn = info.getExtraInfo() != null ? info.getExtraInfo() : info.getSubtypeName();
        return new String[]{apn == null ? "" : apn, info.getSubtypeName() == null ? "" : info.getSubtypeName()};
    }
}
