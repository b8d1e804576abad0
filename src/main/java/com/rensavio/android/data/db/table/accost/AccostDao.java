package com.rensavio.android.data.db.table.accost;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;

import org.greenrobot.greendao.Property;

/** Greetings (accosts) sent, one row per user greeted, in a user database. */
public class AccostDao {
    /** greenDAO access to the accost table. */
    public static class Rows extends EntityDao<AccostEntity> {
        public static final String TABLENAME = "accost";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property UserId = new Property(1, String.class, "userId", false, "userId");
            public static final Property Time = new Property(2, long.class, "time", false, "time");
            public static final Property Content = new Property(3, String.class, "content", false, "content");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, AccostEntity.class);
        }
    }

    private final Rows rows;

    /** userKey: the user whose greetings these are (their own database, userKey_accost.db). */
    public AccostDao(String userKey) {
        rows = new Rows(userKey == null || userKey.isEmpty() ? "accost.db" : userKey + "_accost.db");
    }

    /** Records a greeting sent to the user now. */
    public void insertRecord(long time, String content, String userId) {
        updateAccost(time, content, userId);
    }

    /** Sets when the user was last greeted and with what, adding the user when new. */
    public void updateAccost(long time, String content, String userId) {
        AccostEntity e = findByUserId(userId);
        if (e == null) {
            e = new AccostEntity();
            e.setUserId(userId);
        }
        e.setTime(time);
        e.setContent(content);
        rows.insertOrReplace(e);
    }

    public AccostEntity findByUserId(String userId) {
        java.util.List<AccostEntity> list = rows.queryBuilder().where(Rows.Properties.UserId.eq(userId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** All greetings, newest first. */
    public java.util.List<AccostEntity> findAll() {
        return rows.queryBuilder().orderDesc(Rows.Properties.Time).list();
    }

    public void delete(AccostEntity entity) {
        if (entity != null && entity.get_id() != null) {
            rows.deleteByKey(entity.get_id());
        } else if (entity != null) {
            AccostEntity e = findByUserId(entity.getUserId());
            if (e != null) {
                rows.delete(e);
            }
        }
    }

    public void deleteList(java.util.List<AccostEntity> list) {
        if (list != null) {
            for (AccostEntity e : list) {
                delete(e);
            }
        }
    }
}
