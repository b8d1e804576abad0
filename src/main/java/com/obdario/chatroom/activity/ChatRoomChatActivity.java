package com.obdario.chatroom.activity;

public class ChatRoomChatActivity {
    public static class Gift_send_top {
    }
}
