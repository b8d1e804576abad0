package com.obdario.chatroom.manager;

public class ChatRoomManager {
}
