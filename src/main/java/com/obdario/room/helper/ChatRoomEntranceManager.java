package com.obdario.room.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdario.chatroom.activity.ChatRoomChatActivity;

/**
 * Opens a chat room screen from the room square, a family page or a room link.
 */
public class ChatRoomEntranceManager {
    private static final ChatRoomEntranceManager INSTANCE = new ChatRoomEntranceManager();

    public static ChatRoomEntranceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the chat room: room id, the room's (family) id, its name and background picture, and 1
     * for an official room, 0 otherwise. Without a room id nothing opens.
     */
    public void enterChatRoom(Context context, String roomId, String id, String name, String background, int official) {
        if (context == null || roomId == null || roomId.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomChatActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("family_id", id);
        intent.putExtra("chatroom_name", name);
        intent.putExtra("pic_background", background);
        intent.putExtra("is_offical", String.valueOf(official));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
