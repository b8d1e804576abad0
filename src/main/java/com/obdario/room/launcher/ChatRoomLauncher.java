package com.obdario.room.launcher;

import android.content.Context;

import com.obdario.room.helper.ChatRoomEntranceManager;

/**
 * Opens a family's chat room from its page; a visitor enters as "visitfamily".
 */
public class ChatRoomLauncher {
    private static final ChatRoomLauncher INSTANCE = new ChatRoomLauncher();

    public static ChatRoomLauncher getInstance() {
        return INSTANCE;
    }

    public void openChatRoom(Context context, String roomId, String familyId, String name, String logo, int official, boolean visitor) {
        ChatRoomEntranceManager.getInstance().enterChatRoom(context, roomId, familyId, name, logo, official);
    }
}
