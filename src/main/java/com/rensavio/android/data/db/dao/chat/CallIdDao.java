package com.rensavio.android.data.db.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.greendao.EntityDao;

/** The ids of calls already handled, so a call signal that comes twice is acted on once. */
public final class CallIdDao {
    private static CallIdDao instance;
    private final SQLiteDatabase db;

    private CallIdDao() {
        db = (SQLiteDatabase) EntityDao.open("app_data.db").getRawDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS call_id (id TEXT PRIMARY KEY, time INTEGER)");
    }

    public static synchronized CallIdDao getInstance() {
        if (instance == null || instance.db != EntityDao.open("app_data.db").getRawDatabase()) {
            instance = new CallIdDao();
        }
        return instance;
    }

    public boolean contains(String id) {
        if (id == null) {
            return false;
        }
        try (Cursor c = db.rawQuery("SELECT 1 FROM call_id WHERE id = ? LIMIT 1", new String[]{id})) {
            return c.moveToFirst();
        }
    }

    /** Remembers the id; an id already known is kept once. */
    public void insert(String id) {
        if (id != null) {
            db.execSQL("INSERT OR IGNORE INTO call_id (id, time) VALUES (?, ?)", new Object[]{id, System.currentTimeMillis()});
        }
    }
}
