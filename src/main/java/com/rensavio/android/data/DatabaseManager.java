package com.rensavio.android.data;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.db.chat.DbManager;

/**
 * Lets go of the per-user stores held in memory, e.g. when the user logs out; the next use opens
 * them for the user then logged in.
 */
public final class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        CacheManager.releaseAll();
        DbManager.getInstance().release();
    }
}
