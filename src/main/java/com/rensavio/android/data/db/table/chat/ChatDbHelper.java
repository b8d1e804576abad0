package com.rensavio.android.data.db.table.chat;

import com.rensavio.android.data.db.chat.CacheManager;

/** Keeps a user's photo album (JSON) in that user's cache, under KEY_ALBUM. */
public final class ChatDbHelper {
    private static final ChatDbHelper INSTANCE = new ChatDbHelper();

    private ChatDbHelper() {
    }

    public static ChatDbHelper getInstance() {
        return INSTANCE;
    }

    public static final String KEY_ALBUM = "KEY_ALBUM";

    public void save(String userId, String albumJson) {
        CacheManager.getInstance(userId).putString(KEY_ALBUM, albumJson);
    }
}
