package com.rensavio.android.data.db.table.cache;

import com.rensavio.android.data.db.chat.CacheManager;

/** App-wide cached text by key (see CacheManager). */
public final class GlobalCacheDao {
    private static final GlobalCacheDao INSTANCE = new GlobalCacheDao();

    private GlobalCacheDao() {
    }

    public static GlobalCacheDao getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        CacheManager.getInstance().putString(key, value);
    }
}
