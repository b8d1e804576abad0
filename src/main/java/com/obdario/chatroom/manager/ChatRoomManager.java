package com.obdario.chatroom.manager;

import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;

/** The chat room the user is in (entered from the room list, left when its screen closes). */
public class ChatRoomManager {
    private static final ChatRoomManager INSTANCE = new ChatRoomManager();
    private ChatRoomEntity chatRoom;

    public static ChatRoomManager getInstance() {
        return INSTANCE;
    }

    public synchronized void enter(ChatRoomEntity room) {
        chatRoom = room;
    }

    public synchronized void exit() {
        chatRoom = null;
    }

    public ChatRoomEntity getChatRoom() {
        return chatRoom;
    }

    public String getRoomId() {
        ChatRoomEntity room = chatRoom;
        return room == null ? "" : room.getRoom_id();
    }

    /** In a room; with {@code onScreen}, also with the room's chat screen open. */
    public boolean isInRoom(boolean onScreen) {
        return chatRoom != null && (!onScreen || ChatRoomChatActivity.currentActivity != null);
    }

    /** The conversation-list type of a room of type {@code type}: "family" for family rooms, else "room". */
    public String getChatRoomType(String type) {
        return "myfamily".equals(type) || "family".equals(type) ? "family" : "room";
    }
}
