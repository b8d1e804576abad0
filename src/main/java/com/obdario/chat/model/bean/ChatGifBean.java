package com.obdario.chat.model.bean;

public class ChatGifBean {
    public static class ChatGifDataBean {
    }
}
