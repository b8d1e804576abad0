package com.obdario.room.entry;

import android.content.Context;

import com.obdario.room.helper.ChatRoomEntranceManager;

/**
 * Enters a chat room from the chat square.
 */
public class RoomEntryHelper {
    private static final RoomEntryHelper INSTANCE = new RoomEntryHelper();

    public static RoomEntryHelper getInstance() {
        return INSTANCE;
    }

    public void enterRoom(Context context, String roomId, String id, String name, String background, int official) {
        ChatRoomEntranceManager.getInstance().enterChatRoom(context, roomId, id, name, background, official);
    }
}
