package com.obdario.account.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

/**
 * The login store of one user on this device: the login info (user id, token, ...), the user
 * name last typed, and the raw user and settings data the server sent. Each user id has its own
 * store; there is none without a user id.
 */
public class UserLoginDb {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;

    protected UserLoginDb(String userId) {
        prefs = ApplicationBase.appContext.getSharedPreferences("user_login_" + userId, Context.MODE_PRIVATE);
    }

    /** The store of the user, or null for an empty user id. */
    public static UserLoginDb forUser(String userId) {
        return TextUtils.isEmpty(userId) || ApplicationBase.appContext == null ? null : new UserLoginDb(userId);
    }

    /** Saves the login info, keyed by its user id. */
    public void saveInfo(UserLoginInfo info) {
        if (info != null) {
            prefs.edit().putString("login_info", GSON.toJson(info))
                    .putBoolean("cached_" + info.getUserid(), true).apply();
        }
    }

    public void saveLoginInfo(UserLoginInfo info) {
        saveInfo(info);
    }

    /** The saved login info, or null. */
    public UserLoginInfo loadInfo() {
        String json = prefs.getString("login_info", null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, UserLoginInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** Whether login info of the user was saved here. */
    public boolean isCached(String userId) {
        return prefs.getBoolean("cached_" + userId, false);
    }

    public void saveName(String userName) {
        prefs.edit().putString("user_name", userName).apply();
    }

    /** The server's user data for the user ("" clears it). */
    public void saveData(String data, String userId) {
        prefs.edit().putString("user_data_" + userId, data).apply();
    }

    public void saveSettingData(String setting, String userId) {
        prefs.edit().putString("setting_data_" + userId, setting).apply();
    }
}
