package com.rensavio.android.data.db.dao.log;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;

import org.greenrobot.greendao.Property;

/** App log records waiting to be uploaded. */
public class AppLogDao {
    /** greenDAO access to the app_log table. */
    public static class Rows extends EntityDao<AppLogEntity> {
        public static final String TABLENAME = "app_log";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property Time = new Property(1, String.class, "time", false, "time");
            public static final Property Title = new Property(2, String.class, "title", false, "title");
            public static final Property Json = new Property(3, String.class, "json", false, "json");
            public static final Property Ext = new Property(4, String.class, "ext", false, "ext");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, AppLogEntity.class);
        }
    }

    /** The app-wide database these rows are kept in. */
    public static final String DB_NAME = "app_data.db";
    private static AppLogDao instance;

    private final Rows rows;

    public AppLogDao(String dbName) {
        rows = new Rows(dbName);
    }

    public static synchronized AppLogDao getInstance() {
        if (instance == null || instance.rows.getDatabase() != EntityDao.open(DB_NAME)) {
            instance = new AppLogDao(DB_NAME);
        }
        return instance;
    }

    public long insert(AppLogEntity entity) {
        return entity == null ? 0 : rows.insert(entity);
    }

    /** Deletes the records uploaded (those with a row key). */
    public void deleteLogs(java.util.List<AppLogEntity> logs) {
        if (logs == null) {
            return;
        }
        for (AppLogEntity e : logs) {
            if (e != null && e.get_id() != null) {
                rows.deleteByKey(e.get_id());
            }
        }
    }
}
