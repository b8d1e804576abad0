package com.obdario.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.WebResourceError;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库访问管理类
 *
 */
public class DBManager {

    /**
     * 数据库访问管理类的实例
     */
    private static DBManager instance = null;

    /**
     * 生命周期为全局的上下文对象
     */
    private Context context = null;

    /**
     * 数据库SQLiteDatabase对象
     */
    private SQLiteDatabase database;

    /**
     * 日志Tag
     */
    private static final String TAG = "DBManager";

    /**
     * 数据库SQLiteDatabase对象Map
     */
    private Map<String, SQLiteDatabase> databases = new HashMap<>();

    public static final boolean ENABLED = true;

    /**
     * Keeps the context it is given for every database it opens later; getInstance passes the
     * application context.
     */
    private DBManager(Context context) {
        this.context = context;
    }

    public static synchronized DBManager getInstance() {
        if (instance == null) {
            // Created on the first call from ApplicationBase.appContext, so that context must
            // already be set.
            instance = new DBManager(ApplicationBase.appContext);
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent callers do not open the same file twice or write the map at
     * the same time.
     */
    public synchronized SQLiteDatabase getDatabase(String dbName) {
        // A name that StringUtils.isEmpty treats as empty is never opened or stored here. If
        // openDatabase returns null, that null is cached, and a later call tries to open the file
        // again.
        // A name ending in "_users.db" is used as given. Any other name gets that suffix, so
        // "abc" and "abc_users.db" name the same file, and the handle is stored under the
        // suffixed name.
        if (!StringUtils.isEmpty(dbName) && !dbName.endsWith("_users.db")) {
            dbName = dbName + "_users.db";
        }
        if (databases.get(dbName) == null && !StringUtils.isEmpty(dbName)) {
            SQLiteDatabase database = WebResourceError.getInstance().openDatabase(context, dbName);
            databases.put(dbName, database);
        }
        return databases.get(dbName);
    }
}
