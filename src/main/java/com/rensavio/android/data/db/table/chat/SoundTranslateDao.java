package com.rensavio.android.data.db.table.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.greendao.EntityDao;

/** Text translations of voice messages, by message id. */
public final class SoundTranslateDao {
    private static SoundTranslateDao instance;
    private final SQLiteDatabase db;

    private SoundTranslateDao() {
        db = (SQLiteDatabase) EntityDao.open("app_data.db").getRawDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS sound_translate (msg_id TEXT PRIMARY KEY, userid TEXT, content TEXT)");
    }

    public static synchronized SoundTranslateDao getInstance() {
        if (instance == null || instance.db != EntityDao.open("app_data.db").getRawDatabase()) {
            instance = new SoundTranslateDao();
        }
        return instance;
    }

    public void saveTranslation(String msgId, String userId, String content) {
        if (msgId != null) {
            db.execSQL("INSERT OR REPLACE INTO sound_translate (msg_id, userid, content) VALUES (?, ?, ?)", new Object[]{msgId, userId, content});
        }
    }

    /** The translation of the message, or null. */
    public String queryTranslation(String msgId) {
        if (msgId == null) {
            return null;
        }
        try (Cursor c = db.rawQuery("SELECT content FROM sound_translate WHERE msg_id = ?", new String[]{msgId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
