package com.obdario.chatroom.adapter;

public class ChatRoomAdapter {
}
