package com.obdario.chatroom.entity.bean;

public class ChatSquareVisitEmptyBean {
}
