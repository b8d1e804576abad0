package com.rensavio.android.data.db.store.dao;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;

import org.greenrobot.greendao.Property;

/** Blog notices (likes, comments, gifts) kept on the device, newest first. */
public class DynamicNoticeDao {
    /** greenDAO access to the dynamic_notice table. */
    public static class Rows extends EntityDao<DynamicNoticeEntity> {
        public static final String TABLENAME = "dynamic_notice";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property Userid = new Property(1, String.class, "userid", false, "userid");
            public static final Property Dynamic_id = new Property(2, String.class, "dynamic_id", false, "dynamic_id");
            public static final Property Dynamic_cover = new Property(3, String.class, "dynamic_cover", false, "dynamic_cover");
            public static final Property Content = new Property(4, String.class, "content", false, "content");
            public static final Property Type = new Property(5, int.class, "type", false, "type");
            public static final Property From_user_id = new Property(6, String.class, "from_user_id", false, "from_user_id");
            public static final Property Time = new Property(7, long.class, "time", false, "time");
            public static final Property Replyto_userid = new Property(8, String.class, "replyto_userid", false, "replyto_userid");
            public static final Property Replyto_nickname = new Property(9, String.class, "replyto_nickname", false, "replyto_nickname");
            public static final Property Identity_icon = new Property(10, String.class, "identity_icon", false, "identity_icon");
            public static final Property Json = new Property(11, String.class, "json", false, "json");
            public static final Property Notice_id = new Property(12, String.class, "notice_id", false, "notice_id");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, DynamicNoticeEntity.class);
        }
    }

    /** The app-wide database these rows are kept in. */
    public static final String DB_NAME = "app_data.db";
    private static DynamicNoticeDao instance;

    private final Rows rows;

    public DynamicNoticeDao(String dbName) {
        rows = new Rows(dbName);
    }

    public static synchronized DynamicNoticeDao getInstance() {
        if (instance == null || instance.rows.getDatabase() != EntityDao.open(DB_NAME)) {
            instance = new DynamicNoticeDao(DB_NAME);
        }
        return instance;
    }

    /** Notices per page. */
    public static final int PAGE_SIZE = 20;

    public long insert(DynamicNoticeEntity entity) {
        return entity == null ? 0 : rows.insertOrReplace(entity);
    }

    /** The newest notice, or null. */
    public DynamicNoticeEntity queryLatest() {
        java.util.List<DynamicNoticeEntity> list = rows.queryBuilder().orderDesc(Rows.Properties.Time, Rows.Properties._id).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * One page of notices of a type (0: every type), newest first: those older than beginTime
     * when it is above 0, otherwise page pageId (counted from 1).
     */
    public java.util.List<DynamicNoticeEntity> queryNotices(int type, int pageId, long beginTime) {
        org.greenrobot.greendao.query.QueryBuilder<DynamicNoticeEntity> qb = rows.queryBuilder();
        if (type > 0) {
            qb.where(Rows.Properties.Type.eq(type));
        }
        if (beginTime > 0) {
            qb.where(Rows.Properties.Time.lt(beginTime));
        } else if (pageId > 1) {
            qb.offset((pageId - 1) * PAGE_SIZE);
        }
        return qb.orderDesc(Rows.Properties.Time, Rows.Properties._id).limit(PAGE_SIZE).list();
    }

    /** When more than max notices are kept, deletes all but the newest keep. */
    public void trimNotices(int max, int keep) {
        if (rows.count() <= max) {
            return;
        }
        java.util.List<DynamicNoticeEntity> old = rows.queryBuilder().orderDesc(Rows.Properties.Time, Rows.Properties._id)
                .offset(Math.max(0, keep)).limit(Integer.MAX_VALUE).list();
        rows.deleteInTx(old);
    }

    public java.util.List<DynamicNoticeEntity> queryByType(int type) {
        return rows.queryBuilder().where(Rows.Properties.Type.eq(type)).orderDesc(Rows.Properties.Time, Rows.Properties._id).list();
    }

    public void deleteByType(int type) {
        rows.queryBuilder().where(Rows.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
