package com.obdario.chatroom.entity.binder;

public class RoomListTtitleBinder {
    public static class TitleBean {
    }
}
