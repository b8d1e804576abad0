package com.obdario.chatroom.entity.binder;

public class FamilyListForRoomListBinder {
}
