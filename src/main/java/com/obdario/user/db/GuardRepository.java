package com.obdario.user.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;

import java.util.ArrayList;

/**
 * The guard lists of users, kept on the device by the owner (the logged-in user) so a guard list
 * shows before the server answers.
 */
public class GuardRepository {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;

    private GuardRepository(String owner) {
        prefs = ApplicationBase.appContext.getSharedPreferences("guards_" + owner, Context.MODE_PRIVATE);
    }

    public static GuardRepository getInstance(String owner) {
        return new GuardRepository(owner == null ? "" : owner);
    }

    /** The stored guards of the user, in the order they were stored. */
    public synchronized ArrayList<UserGuardInfo> queryGuards(String userId) {
        String json = prefs.getString(userId, null);
        if (json != null) {
            try {
                ArrayList<UserGuardInfo> list = GSON.fromJson(json, new TypeToken<ArrayList<UserGuardInfo>>() {
                }.getType());
                if (list != null) {
                    return list;
                }
            } catch (JsonSyntaxException ignored) {
                // unreadable: start again
            }
        }
        return new ArrayList<>();
    }

    public synchronized void insert(String userId, UserGuardInfo guard) {
        ArrayList<UserGuardInfo> list = queryGuards(userId);
        list.add(guard);
        prefs.edit().putString(userId, GSON.toJson(list)).apply();
    }

    public synchronized void deleteByUserId(String userId) {
        prefs.edit().remove(userId).apply();
    }
}
