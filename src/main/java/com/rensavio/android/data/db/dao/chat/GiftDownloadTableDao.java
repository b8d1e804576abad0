package com.rensavio.android.data.db.dao.chat;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;

import org.greenrobot.greendao.Property;

/** Gift animation downloads in the gift_downloads table of a user database. */
public class GiftDownloadTableDao {
    /** greenDAO access to the gift_downloads table. */
    public static class Rows extends EntityDao<GiftDownloadEntity> {
        public static final String TABLENAME = "gift_downloads";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property Gift_id = new Property(1, String.class, "gift_id", false, "gift_id");
            public static final Property Gift_type = new Property(2, String.class, "gift_type", false, "gift_type");
            public static final Property Gift_anim_zip = new Property(3, String.class, "gift_anim_zip", false, "gift_anim_zip");
            public static final Property Time_stamp = new Property(4, String.class, "time_stamp", false, "time_stamp");
            public static final Property State = new Property(5, int.class, "state", false, "state");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, GiftDownloadEntity.class);
        }
    }

    private final Rows rows;

    public GiftDownloadTableDao(String dbName) {
        rows = new Rows(dbName);
    }

    private java.util.List<GiftDownloadEntity> byGift(String giftId) {
        return rows.queryBuilder().where(Rows.Properties.Gift_id.eq(giftId)).orderAsc(Rows.Properties._id).list();
    }

    public boolean insert(GiftDownloadEntity entity) {
        return entity != null && rows.insert(entity) > 0;
    }

    /** Deletes the gift's rows; false when there were none. */
    public boolean delete(String giftId) {
        java.util.List<GiftDownloadEntity> list = byGift(giftId);
        rows.deleteInTx(list);
        return !list.isEmpty();
    }

    public GiftDownloadEntity queryById(String giftId) {
        java.util.List<GiftDownloadEntity> list = byGift(giftId);
        return list.isEmpty() ? null : list.get(0);
    }

    public java.util.List<GiftDownloadEntity> queryAll() {
        return rows.queryBuilder().orderAsc(Rows.Properties._id).list();
    }

    /** Sets stamp and state on the gift's rows; false when there were none. */
    public boolean updateState(String giftId, String timeStamp, int state) {
        java.util.List<GiftDownloadEntity> list = byGift(giftId);
        for (GiftDownloadEntity e : list) {
            e.setTime_stamp(timeStamp);
            e.setState(state);
        }
        rows.updateInTx(list);
        return !list.isEmpty();
    }
}
