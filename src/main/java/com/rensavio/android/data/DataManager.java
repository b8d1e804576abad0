package com.rensavio.android.data;

/** Drops the data held for the current user (see DatabaseManager.release). */
public final class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    private DataManager() {
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        DatabaseManager.getInstance().release();
    }
}
