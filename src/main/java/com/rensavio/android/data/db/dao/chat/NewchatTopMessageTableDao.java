package com.rensavio.android.data.db.dao.chat;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;

import org.greenrobot.greendao.Property;

/** Messages pinned on top of a chat, in the tab_newchat_top_message table of a user database. */
public class NewchatTopMessageTableDao {
    /** greenDAO access to the tab_newchat_top_message table. */
    public static class Rows extends EntityDao<NewchatTopMessageEntity> {
        public static final String TABLENAME = "tab_newchat_top_message";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property Title = new Property(1, String.class, "title", false, "title");
            public static final Property Body = new Property(2, String.class, "body", false, "body");
            public static final Property Text = new Property(3, String.class, "text", false, "text");
            public static final Property FromUserid = new Property(4, String.class, "fromUserid", false, "fromUserid");
            public static final Property Tag = new Property(5, String.class, "tag", false, "tag");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, NewchatTopMessageEntity.class);
        }
    }

    private final Rows rows;

    public NewchatTopMessageTableDao(String dbName) {
        rows = new Rows(dbName);
    }

    public boolean insert(NewchatTopMessageEntity entity) {
        return entity != null && rows.insert(entity) > 0;
    }

    /** Deletes the row of that key; false when there was none. */
    public boolean deleteById(Long id) {
        if (id == null || rows.load(id) == null) {
            return false;
        }
        rows.deleteByKey(id);
        return true;
    }

    /** The row of that key (a number as text), or null. */
    public NewchatTopMessageEntity queryById(String id) {
        try {
            return id == null ? null : rows.load(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public java.util.List<NewchatTopMessageEntity> queryByUserid(String userId) {
        return rows.queryBuilder().where(Rows.Properties.FromUserid.eq(userId)).orderAsc(Rows.Properties._id).list();
    }
}
