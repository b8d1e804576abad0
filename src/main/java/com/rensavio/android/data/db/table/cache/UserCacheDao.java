package com.rensavio.android.data.db.table.cache;

import com.rensavio.android.data.db.chat.CacheManager;

/** Cached text per user and key, in that user's cache (see CacheManager). */
public final class UserCacheDao {
    private static final UserCacheDao INSTANCE = new UserCacheDao();

    private UserCacheDao() {
    }

    public static UserCacheDao getInstance() {
        return INSTANCE;
    }

    public void save(String userId, String key, String value) {
        CacheManager.getInstance(userId).putString(key, value);
    }

    /** The cached text, or null. */
    public String query(String userId, String key) {
        return CacheManager.getInstance(userId).getString(key);
    }
}
