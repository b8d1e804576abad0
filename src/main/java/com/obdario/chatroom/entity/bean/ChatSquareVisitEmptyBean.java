package com.obdario.chatroom.entity.bean;

/** The row the chat square shows when the user has visited or followed no room yet. */
public class ChatSquareVisitEmptyBean {
    public final String text;

    public ChatSquareVisitEmptyBean(String text) {
        this.text = text;
    }
}
