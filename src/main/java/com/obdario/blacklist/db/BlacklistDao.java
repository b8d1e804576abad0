package com.obdario.blacklist.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

import java.util.HashSet;
import java.util.Set;

/**
 * The users the owner (the logged-in user) has blacklisted, as known on this device.
 */
public class BlacklistDao {
    private final SharedPreferences prefs;

    private BlacklistDao(String owner) {
        prefs = ApplicationBase.appContext.getSharedPreferences("blacklist_" + owner, Context.MODE_PRIVATE);
    }

    public static BlacklistDao getInstance(String owner) {
        return new BlacklistDao(owner == null ? "" : owner);
    }

    public boolean isBlack(String userId) {
        return userId != null && prefs.getStringSet("ids", new HashSet<String>()).contains(userId);
    }

    public void remove(String userId) {
        Set<String> ids = new HashSet<>(prefs.getStringSet("ids", new HashSet<String>()));
        ids.remove(userId);
        prefs.edit().putStringSet("ids", ids).apply();
    }
}
