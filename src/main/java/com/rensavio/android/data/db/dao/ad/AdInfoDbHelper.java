package com.rensavio.android.data.db.dao.ad;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;

import org.greenrobot.greendao.Property;

/** Ads kept in the adinfo table of the given database. */
public class AdInfoDbHelper {
    /** greenDAO access to the adinfo table. */
    public static class Rows extends EntityDao<AdInfoEntity> {
        public static final String TABLENAME = "adinfo";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property Id = new Property(1, String.class, "id", false, "id");
            public static final Property Url = new Property(2, String.class, "url", false, "url");
            public static final Property Duration = new Property(3, String.class, "duration", false, "duration");
            public static final Property Type = new Property(4, String.class, "type", false, "type");
            public static final Property Style = new Property(5, String.class, "style", false, "style");
            public static final Property Src = new Property(6, String.class, "src", false, "src");
            public static final Property Show_front = new Property(7, String.class, "show_front", false, "show_front");
            public static final Property Href = new Property(8, String.class, "href", false, "href");
            public static final Property Content = new Property(9, String.class, "content", false, "content");
            public static final Property Failtime = new Property(10, String.class, "failtime", false, "failtime");
            public static final Property End_time = new Property(11, long.class, "end_time", false, "end_time");
            public static final Property Start_time = new Property(12, long.class, "start_time", false, "start_time");
            public static final Property Ad_tag = new Property(13, int.class, "ad_tag", false, "ad_tag");
            public static final Property Timestamp = new Property(14, long.class, "timestamp", false, "timestamp");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, AdInfoEntity.class);
        }
    }

    private final Rows rows;

    public AdInfoDbHelper(String dbName) {
        rows = new Rows(dbName);
    }

    private java.util.List<AdInfoEntity> byAdId(String id) {
        return rows.queryBuilder().where(Rows.Properties.Id.eq(id)).orderAsc(Rows.Properties._id).list();
    }

    public void deleteById(String id) {
        rows.deleteInTx(byAdId(id));
    }

    /** The ad of that id, or null. */
    public AdInfoEntity getById(String id) {
        java.util.List<AdInfoEntity> list = byAdId(id);
        return list.isEmpty() ? null : list.get(0);
    }

    public AdInfoEntity findById(String id) {
        return getById(id);
    }

    /** The ads of one type, oldest first. */
    public java.util.List<AdInfoEntity> queryList(String type) {
        return rows.queryBuilder().where(Rows.Properties.Type.eq(type)).orderAsc(Rows.Properties._id).list();
    }

    /**
     * Ends this helper's use of the database. No rows are held in memory and the database file
     * stays open for the app's other stores, so there is nothing to free.
     */
    public void close() {
    }

    public void deleteAll() {
        rows.deleteAll();
    }

    /** Deletes the stored ad with the same id (or the same row key). */
    public void delete(AdInfoEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.get_id() != null) {
            rows.deleteByKey(entity.get_id());
        } else {
            deleteById(entity.getId());
        }
    }

    public void insert(AdInfoEntity entity) {
        if (entity != null) {
            rows.insertOrReplace(entity);
        }
    }

    /** Runs a statement the ad code builds itself on this database. */
    public void execSql(String sql) {
        rows.getDatabase().execSQL(sql);
    }
}
