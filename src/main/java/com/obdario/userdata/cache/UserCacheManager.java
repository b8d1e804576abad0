package com.obdario.userdata.cache;

import android.content.Context;

import com.obdario.control.init.ApplicationBase;

/**
 * Keeps the last message-list config the server sent for a user (raw JSON), so it is at hand on
 * the next start.
 */
public class UserCacheManager {
    private final String userId;

    private UserCacheManager(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public static UserCacheManager getInstance(String userId) {
        return new UserCacheManager(userId);
    }

    public void save(String json) {
        ApplicationBase.appContext.getSharedPreferences("user_cache", Context.MODE_PRIVATE)
                .edit().putString("msg_list_cfg_" + userId, json).apply();
    }
}
