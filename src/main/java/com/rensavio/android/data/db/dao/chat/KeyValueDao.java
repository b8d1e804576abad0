package com.rensavio.android.data.db.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.greendao.EntityDao;

/** Links a chat message (per user and message id) to a local key, such as the local id of the message it produced. */
public final class KeyValueDao {
    private static KeyValueDao instance;
    private final SQLiteDatabase db;

    private KeyValueDao() {
        db = (SQLiteDatabase) EntityDao.open("app_data.db").getRawDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS key_value (userid TEXT, msg_id TEXT, value TEXT, PRIMARY KEY (userid, msg_id))");
    }

    public static synchronized KeyValueDao getInstance() {
        if (instance == null || instance.db != EntityDao.open("app_data.db").getRawDatabase()) {
            instance = new KeyValueDao();
        }
        return instance;
    }

    public void insert(String userId, String msgId, String value) {
        db.execSQL("INSERT OR REPLACE INTO key_value (userid, msg_id, value) VALUES (?, ?, ?)", new Object[]{userId, msgId, value});
    }

    /** The value stored for the message, or null. */
    public String queryMessageId(String userId, String msgId) {
        if (userId == null || msgId == null) {
            return null;
        }
        try (Cursor c = db.rawQuery("SELECT value FROM key_value WHERE userid = ? AND msg_id = ?", new String[]{userId, msgId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
