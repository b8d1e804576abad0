package com.rensavio.android.data.store;

import com.rensavio.android.data.db.chat.CacheManager;

/** Text kept by key in the app cache (see CacheManager). */
public final class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public void putString(String key, String value) {
        CacheManager.getInstance().putString(key, value);
    }
}
