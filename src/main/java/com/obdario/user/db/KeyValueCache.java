package com.obdario.user.db;

import com.obdario.cache.user.UserCache;

/**
 * Text kept on the device per user (the same store as UserCache).
 */
public class KeyValueCache {
    private final UserCache cache;

    private KeyValueCache(String userId) {
        cache = UserCache.getInstance(userId);
    }

    public static KeyValueCache getInstance(String userId) {
        return new KeyValueCache(userId);
    }

    /** The text under key, "" when none. */
    public String getString(String key) {
        return cache.getString(key);
    }
}
