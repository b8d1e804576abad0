package com.obdario.core.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserSet;

/**
 * Keeps each user's message settings (UserSet) on the device, one JSON entry per user id.
 */
public class SettingsDao {
    private static final String FILE = "user_settings";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return ApplicationBase.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored settings of the user, or null when none are stored. */
    public static synchronized UserSet getUserSet(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String json = prefs().getString(userId, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, UserSet.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static UserSet findByUserId(String userId) {
        return getUserSet(userId);
    }

    /** Stores the settings under their m_UserId (the current user's when empty). */
    public static synchronized void saveUserSet(UserSet userSet) {
        if (userSet == null) {
            return;
        }
        if (TextUtils.isEmpty(userSet.m_UserId)) {
            userSet.m_UserId = ApplicationBase.getUserInfo().getUserid();
        }
        if (!TextUtils.isEmpty(userSet.m_UserId)) {
            prefs().edit().putString(userSet.m_UserId, GSON.toJson(userSet)).apply();
        }
    }

    public static synchronized void updateSoundAndShake(String userId, int systemSound, int shake) {
        UserSet set = settingsOf(userId);
        set.m_system_sound = systemSound;
        set.m_shake = shake;
        saveUserSet(set);
    }

    /** The current user's quiet hours: on/off, whether they cover everything, start and end. */
    public static synchronized void saveNotDisturb(int enabled, int all, String start, String end) {
        UserSet set = settingsOf(ApplicationBase.getUserInfo().getUserid());
        set.Not_Disturb_Start_Boolean = enabled;
        set.m_not_disturb_all = all;
        set.m_not_disturb_start = start;
        set.m_not_disturb_end = end;
        saveUserSet(set);
    }

    private static UserSet settingsOf(String userId) {
        UserSet set = getUserSet(userId);
        if (set == null) {
            set = new UserSet();
            set.m_UserId = userId;
        }
        return set;
    }
}
