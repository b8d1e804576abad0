package com.rensavio.android.data.db.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.greendao.EntityDao;

/** The ids of messages already handled, so a message that comes twice is shown once. */
public final class MessageIdDao {
    private static MessageIdDao instance;
    private final SQLiteDatabase db;

    private MessageIdDao() {
        db = (SQLiteDatabase) EntityDao.open("app_data.db").getRawDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS message_id (id TEXT PRIMARY KEY, time INTEGER)");
    }

    public static synchronized MessageIdDao getInstance() {
        if (instance == null || instance.db != EntityDao.open("app_data.db").getRawDatabase()) {
            instance = new MessageIdDao();
        }
        return instance;
    }

    public boolean contains(String id) {
        if (id == null) {
            return false;
        }
        try (Cursor c = db.rawQuery("SELECT 1 FROM message_id WHERE id = ? LIMIT 1", new String[]{id})) {
            return c.moveToFirst();
        }
    }

    /** Remembers the id; an id already known is kept once. */
    public void insert(String id) {
        if (id != null) {
            db.execSQL("INSERT OR IGNORE INTO message_id (id, time) VALUES (?, ?)", new Object[]{id, System.currentTimeMillis()});
        }
    }
}
