package com.rensavio.android.data.db.greendao;

import com.rensavio.android.data.db.table.entity.ChatMessageEntity;

import org.greenrobot.greendao.Property;

/** The chat message table (tab_message). */
public class ChatMessageEntityDao extends EntityDao<ChatMessageEntity> {
    public static final String TABLENAME = "tab_message";

    /** The columns, in table order; each is named after the entity's field. */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public static final Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public static final Property Isatme = new Property(3, String.class, "isatme", false, "isatme");
        public static final Property ShowName = new Property(4, String.class, "showName", false, "showName");
        public static final Property State = new Property(5, int.class, "state", false, "state");
        public static final Property AudioVideoState = new Property(6, int.class, "audioVideoState", false, "audioVideoState");
        public static final Property CommType = new Property(7, int.class, "commType", false, "commType");
        public static final Property Body = new Property(8, String.class, "body", false, "body");
        public static final Property CreateTime = new Property(9, long.class, "createTime", false, "createTime");
        public static final Property RetractTime = new Property(10, long.class, "retractTime", false, "retractTime");
        public static final Property MsgSendType = new Property(11, String.class, "msgSendType", false, "msgSendType");
        public static final Property LocalFileName = new Property(12, String.class, "localFileName", false, "localFileName");
        public static final Property FileLength = new Property(13, long.class, "fileLength", false, "fileLength");
        public static final Property UserExt = new Property(14, String.class, "userExt", false, "userExt");
        public static final Property AccostText = new Property(15, String.class, "accostText", false, "accostText");
        public static final Property GiftCancled = new Property(16, String.class, "giftCancled", false, "giftCancled");
        public static final Property FlowerNumber = new Property(17, int.class, "flowerNumber", false, "flowerNumber");
        public static final Property FromUserid = new Property(18, String.class, "fromUserid", false, "fromUserid");
        public static final Property ToUserid = new Property(19, String.class, "toUserid", false, "toUserid");
        public static final Property Ack = new Property(20, int.class, "ack", false, "ack");
        public static final Property AckTime = new Property(21, long.class, "ackTime", false, "ackTime");
        public static final Property GameState = new Property(22, int.class, "gameState", false, "gameState");
        public static final Property RealRead = new Property(23, int.class, "realRead", false, "realRead");
        public static final Property ShowTips = new Property(24, String.class, "showTips", false, "showTips");
        public static final Property ServerId = new Property(25, String.class, "serverId", false, "serverId");
    }

    public ChatMessageEntityDao(String dbName) {
        super(dbName, ChatMessageEntityDao.class, ChatMessageEntity.class);
    }
}
