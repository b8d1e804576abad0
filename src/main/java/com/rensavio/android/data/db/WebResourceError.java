package com.rensavio.android.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the per-user database files of DBManager (its name in the shrunk build clashes with the
 * web error classes; it is the app's database opener).
 */
public class WebResourceError {
    private static final WebResourceError INSTANCE = new WebResourceError();

    public static WebResourceError getInstance() {
        return INSTANCE;
    }

    /**
     * The database file dbName of the app, created when missing with the tables of the DAOs that read it
     * (users met, gift downloads, blog upload tasks); null when it cannot be opened.
     */
    public SQLiteDatabase openDatabase(Context context, String dbName) {
        try {
            SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            for (String table : new String[]{com.obdario.user.db.UserDao.CREATE_TABLE_SQL,
                    com.obdario.chat.dao.GiftDownloadDao.CREATE_TABLE_SQL, com.obdario.dynamic.taskdb.TaskBlogDao.CREATE_TABLE_SQL,
                    com.obdario.dynamic.taskdb.TaskUpDao.CREATE_TABLE_SQL}) {
                db.execSQL(table);
            }
            return db;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
