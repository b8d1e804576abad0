package com.rensavio.android.data.db.dao.chat;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;

import org.greenrobot.greendao.Property;

/** Saved stickers (expressions) kept on the device. */
public class ExpressionDao {
    /** greenDAO access to the expression table. */
    public static class Rows extends EntityDao<ExpressionEntity> {
        public static final String TABLENAME = "expression";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property ExpressId = new Property(1, String.class, "expressId", false, "expressId");
            public static final Property ExpressType = new Property(2, String.class, "expressType", false, "expressType");
            public static final Property ImageUrl = new Property(3, String.class, "imageUrl", false, "imageUrl");
            public static final Property ImageThumb = new Property(4, String.class, "imageThumb", false, "imageThumb");
            public static final Property FileName = new Property(5, String.class, "fileName", false, "fileName");
            public static final Property ExtJson = new Property(6, String.class, "extJson", false, "extJson");
            public static final Property Time = new Property(7, long.class, "time", false, "time");
            public static final Property CreateTime = new Property(8, long.class, "createTime", false, "createTime");
            public static final Property UpdateTime = new Property(9, long.class, "updateTime", false, "updateTime");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, ExpressionEntity.class);
        }
    }

    /** The app-wide database these rows are kept in. */
    public static final String DB_NAME = "app_data.db";
    private static ExpressionDao instance;

    private final Rows rows;

    public ExpressionDao(String dbName) {
        rows = new Rows(dbName);
    }

    public static synchronized ExpressionDao getInstance() {
        if (instance == null || instance.rows.getDatabase() != EntityDao.open(DB_NAME)) {
            instance = new ExpressionDao(DB_NAME);
        }
        return instance;
    }

    /** Stores the sticker and returns its row key. */
    public Long insert(ExpressionEntity entity) {
        return entity == null ? null : rows.insertOrReplace(entity);
    }

    public void insertAll(java.util.List<ExpressionEntity> list) {
        if (list != null && !list.isEmpty()) {
            rows.insertOrReplaceInTx(list);
        }
    }

    /** Replaces every stored sticker by the given ones. */
    public void replaceAll(java.util.List<ExpressionEntity> list) {
        rows.deleteAll();
        insertAll(list);
    }

    public void deleteByIds(java.util.List<Long> ids) {
        if (ids != null && !ids.isEmpty()) {
            rows.deleteByKeyInTx(ids);
        }
    }

    public void deleteByType(int type) {
        rows.queryBuilder().where(Rows.Properties.ExpressType.eq(String.valueOf(type))).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /** The sticker with that server id, or null. */
    public ExpressionEntity getByFaceId(String faceId) {
        java.util.List<ExpressionEntity> list = rows.queryBuilder().where(Rows.Properties.ExpressId.eq(faceId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
