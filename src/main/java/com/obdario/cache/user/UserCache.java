package com.obdario.cache.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

/**
 * Text kept on the device per user (cached server answers by key).
 */
public class UserCache {
    private final SharedPreferences prefs;

    private UserCache(String userId) {
        prefs = ApplicationBase.appContext.getSharedPreferences("user_kv_" + userId, Context.MODE_PRIVATE);
    }

    public static UserCache getInstance(String userId) {
        return new UserCache(userId == null ? "" : userId);
    }

    /** The text under key, "" when none. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
