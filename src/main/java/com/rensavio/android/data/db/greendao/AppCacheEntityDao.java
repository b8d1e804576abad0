package com.rensavio.android.data.db.greendao;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;

import org.greenrobot.greendao.Property;

/** Cached JSON by key (app_cache). */
public class AppCacheEntityDao extends EntityDao<AppCacheEntity> {
    public static final String TABLENAME = "app_cache";

    /** The columns, in table order; each is named after the entity's field. */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "key");
        public static final Property Json = new Property(2, String.class, "json", false, "json");
    }

    public AppCacheEntityDao(String dbName) {
        super(dbName, AppCacheEntityDao.class, AppCacheEntity.class);
    }
}
