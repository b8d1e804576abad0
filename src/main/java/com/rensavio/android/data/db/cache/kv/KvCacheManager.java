package com.rensavio.android.data.db.cache.kv;

import com.rensavio.android.data.db.chat.CacheManager;

/** Text cached by key in the app cache (see CacheManager). */
public final class KvCacheManager {
    private static final KvCacheManager INSTANCE = new KvCacheManager();

    private KvCacheManager() {
    }

    public static KvCacheManager getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return CacheManager.getInstance().getString(key);
    }
}
