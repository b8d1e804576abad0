package com.obdario.room.manager;

/**
 * Which chat room types the message list treats as room chats: "chat" (a chat room) and
 * "visitfamily" (visiting another family's room).
 */
public class RoomTypeManager {
    private static final RoomTypeManager INSTANCE = new RoomTypeManager();

    public static RoomTypeManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportedRoomType(String chatRoomType) {
        return "chat".equals(chatRoomType) || "visitfamily".equals(chatRoomType);
    }
}
