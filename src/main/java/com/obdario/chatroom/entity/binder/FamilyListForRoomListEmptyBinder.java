package com.obdario.chatroom.entity.binder;

public class FamilyListForRoomListEmptyBinder {
    public static class EmptyItem {
    }
}
