package com.obdario.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opener of one of the app's database files, one helper per file name. The tables in it are
 * made by the DAOs that use them, so creating or upgrading the file adds nothing here.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final Map<String, AppDatabaseHelper> HELPERS = new HashMap<>();

    private AppDatabaseHelper(Context context, String dbName) {
        super(context.getApplicationContext(), dbName, null, VERSION);
    }

    public static synchronized AppDatabaseHelper getHelper(Context context, String dbName) {
        AppDatabaseHelper helper = HELPERS.get(dbName);
        if (helper == null) {
            helper = new AppDatabaseHelper(context, dbName);
            HELPERS.put(dbName, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
