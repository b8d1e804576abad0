package com.rensavio.android.data.db.chatroom.dao;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;

import org.greenrobot.greendao.Property;

/** Chat room messages kept on the device, oldest first. */
public class RoomMessageDao {
    /** greenDAO access to the room_message table. */
    public static class Rows extends EntityDao<RoomMessageEntity> {
        public static final String TABLENAME = "room_message";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property RoomId = new Property(1, String.class, "roomId", false, "roomId");
            public static final Property MsgId = new Property(2, String.class, "msgId", false, "msgId");
            public static final Property Body = new Property(3, String.class, "body", false, "body");
            public static final Property CreateTime = new Property(4, long.class, "createTime", false, "createTime");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, RoomMessageEntity.class);
        }
    }

    /** The app-wide database these rows are kept in. */
    public static final String DB_NAME = "app_data.db";
    private static RoomMessageDao instance;

    private final Rows rows;

    public RoomMessageDao(String dbName) {
        rows = new Rows(dbName);
    }

    public static synchronized RoomMessageDao getInstance() {
        if (instance == null || instance.rows.getDatabase() != EntityDao.open(DB_NAME)) {
            instance = new RoomMessageDao(DB_NAME);
        }
        return instance;
    }

    public java.util.List<RoomMessageEntity> queryAll() {
        return rows.queryBuilder().orderAsc(Rows.Properties._id).list();
    }

    /** Deletes count messages from position start of queryAll's order. */
    public void deleteRange(int start, int count) {
        if (count <= 0) {
            return;
        }
        rows.deleteInTx(rows.queryBuilder().orderAsc(Rows.Properties._id).offset(Math.max(0, start)).limit(count).list());
    }
}
