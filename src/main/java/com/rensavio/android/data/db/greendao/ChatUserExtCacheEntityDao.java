package com.rensavio.android.data.db.greendao;

import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

import org.greenrobot.greendao.Property;

/** Per-sender chat extras such as the last animation shown (chat_user_ext_cache). */
public class ChatUserExtCacheEntityDao extends EntityDao<ChatUserExtCacheEntity> {
    public static final String TABLENAME = "chat_user_ext_cache";

    /** The columns, in table order; each is named after the entity's field. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property FromId = new Property(1, String.class, "fromId", false, "fromId");
        public static final Property UserId = new Property(2, String.class, "userId", false, "userId");
        public static final Property AnimationIndex = new Property(3, int.class, "animationIndex", false, "animationIndex");
    }

    public ChatUserExtCacheEntityDao(String dbName) {
        super(dbName, ChatUserExtCacheEntityDao.class, ChatUserExtCacheEntity.class);
    }
}
