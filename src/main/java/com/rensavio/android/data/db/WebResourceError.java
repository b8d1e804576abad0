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

    /** The database file dbName of the app, created when missing; null when it cannot be opened. */
    public SQLiteDatabase openDatabase(Context context, String dbName) {
        try {
            return context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
