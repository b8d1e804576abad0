package com.obdario.chatroom.entity;

public class RoomUser {
}
