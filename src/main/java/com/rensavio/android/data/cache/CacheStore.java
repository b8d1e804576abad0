package com.rensavio.android.data.cache;

import com.rensavio.android.data.db.chat.CacheManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Text kept per user and key, in that user's cache (see CacheManager). */
public final class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    /** The stored text, or def when none is stored. */
    public String getString(String userId, String key, String def) {
        String v = CacheManager.getInstance(userId).getString(key);
        return v == null ? def : v;
    }

    /** The stored text, or null. */
    public String getString(String userId, String key) {
        return getString(userId, key, null);
    }

    public void putString(String userId, String key, String value) {
        CacheManager.getInstance(userId).putString(key, value);
    }

    /** Stores on a background thread, in call order. */
    public void putStringAsync(String userId, String key, String value) {
        writer.execute(() -> putString(userId, key, value));
    }
}
