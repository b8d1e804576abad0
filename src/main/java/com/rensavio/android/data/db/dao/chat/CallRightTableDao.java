package com.rensavio.android.data.db.dao.chat;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.CallRightEntity;

import org.greenrobot.greendao.Property;

/** Call rights per user in the call_right table of a user database. */
public class CallRightTableDao {
    /** greenDAO access to the call_right table. */
    public static class Rows extends EntityDao<CallRightEntity> {
        public static final String TABLENAME = "call_right";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property Userid = new Property(1, String.class, "userid", false, "userid");
            public static final Property Right = new Property(2, int.class, "right", false, "right");
            public static final Property IfFlicked = new Property(3, int.class, "ifFlicked", false, "ifFlicked");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, CallRightEntity.class);
        }
    }

    private final Rows rows;

    public CallRightTableDao(String dbName) {
        rows = new Rows(dbName);
    }

    private java.util.List<CallRightEntity> byUser(String userId) {
        return rows.queryBuilder().where(Rows.Properties.Userid.eq(userId)).orderAsc(Rows.Properties._id).list();
    }

    public void insert(CallRightEntity entity) {
        rows.insert(entity);
    }

    /** The user's call right, 1 when none is stored. */
    public int queryRight(String userId) {
        java.util.List<CallRightEntity> list = byUser(userId);
        return list.isEmpty() ? 1 : list.get(0).getRight();
    }

    public void updateRight(String userId, int right) {
        java.util.List<CallRightEntity> list = byUser(userId);
        for (CallRightEntity e : list) {
            e.setRight(right);
        }
        rows.updateInTx(list);
    }

    public void deleteByUserid(String userId) {
        rows.deleteInTx(byUser(userId));
    }

    public void updateFlicked(String userId, int flicked) {
        java.util.List<CallRightEntity> list = byUser(userId);
        for (CallRightEntity e : list) {
            e.setIfFlicked(flicked);
        }
        rows.updateInTx(list);
    }

    /** The user's flicked flag, 0 when none is stored. */
    public int queryFlicked(String userId) {
        java.util.List<CallRightEntity> list = byUser(userId);
        return list.isEmpty() ? 0 : list.get(0).getIfFlicked();
    }
}
