package com.obdario.user.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's friends (their base info), cached per owner on the device so the friend
 * list shows before the server answers. Entries keep the order they were saved in.
 */
public class UserBaseInfoCache {
    private static final Map<String, UserBaseInfoCache> CACHES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;
    private final LinkedHashMap<String, UserBaseInfo> users = new LinkedHashMap<>();

    private UserBaseInfoCache(String owner) {
        prefs = ApplicationBase.appContext.getSharedPreferences("user_base_info_" + owner, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            try {
                UserBaseInfo u = GSON.fromJson(String.valueOf(e.getValue()), UserBaseInfo.class);
                if (u != null) {
                    users.put(e.getKey(), u);
                }
            } catch (JsonSyntaxException ignored) {
                // an unreadable entry is skipped
            }
        }
    }

    /** The cache of the given owner (the logged-in user's id). */
    public static synchronized UserBaseInfoCache getInstance(String owner) {
        String key = owner == null ? "" : owner;
        UserBaseInfoCache cache = CACHES.get(key);
        if (cache == null) {
            cache = new UserBaseInfoCache(key);
            CACHES.put(key, cache);
        }
        return cache;
    }

    public static UserBaseInfoCache forUser(String owner) {
        return getInstance(owner);
    }

    public synchronized void saveUser(UserBaseInfo user) {
        if (user == null || user.getUserid() == null) {
            return;
        }
        users.put(user.getUserid(), user);
        prefs.edit().putString(user.getUserid(), GSON.toJson(user)).apply();
    }

    public synchronized UserBaseInfo getUser(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public UserBaseInfo getUserBaseInfo(String userId) {
        return getUser(userId);
    }

    public UserBaseInfo findUser(String userId) {
        return getUser(userId);
    }

    public synchronized boolean contains(String userId) {
        return userId != null && users.containsKey(userId);
    }

    public synchronized void remove(String userId) {
        if (userId != null && users.remove(userId) != null) {
            prefs.edit().remove(userId).apply();
        }
    }

    public synchronized ArrayList<UserBaseInfo> getAll() {
        return new ArrayList<>(users.values());
    }

    public List<UserBaseInfo> getFriendList() {
        return getAll();
    }

    public synchronized void clear() {
        users.clear();
        prefs.edit().clear().apply();
    }
}
