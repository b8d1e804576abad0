// Stand-in for Shumei's SmAntiFraud (device anti-fraud SDK): create() keeps the options and makes a
// local device id (a random UUID kept in the app's preferences); nothing is collected or uploaded.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class SmAntiFraud {
    private static volatile String deviceId = "";
    private static volatile SmOption option;

    public static class SmOption {
        private Set<String> notCollect;
        private String organization;
        private String appId;
        private String publicKey;
        private String ainfoKey;

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }
    }

    public static synchronized boolean create(Context context, SmOption opt) {
        option = opt;
        SharedPreferences prefs = context.getSharedPreferences("smantifraud", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = "sm" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        return true;
    }

    /** The id made by create(); "" before create() ran, as the real SDK answers before its init. */
    public static String getDeviceId() {
        return deviceId;
    }
}
