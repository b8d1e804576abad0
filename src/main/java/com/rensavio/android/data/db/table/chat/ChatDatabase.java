package com.rensavio.android.data.db.table.chat;

import com.rensavio.android.data.db.chat.CacheManager;

/** Cached text per user and key, in that user's cache (see CacheManager). */
public final class ChatDatabase {
    private static final ChatDatabase INSTANCE = new ChatDatabase();

    private ChatDatabase() {
    }

    public static ChatDatabase getInstance() {
        return INSTANCE;
    }

    /** The cached text, or null. */
    public String getCache(String userId, String key) {
        return CacheManager.getInstance(userId).getString(key);
    }

    public void putCache(String userId, String key, String value) {
        CacheManager.getInstance(userId).putString(key, value);
    }
}
