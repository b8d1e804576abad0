package com.obdario.chat.model.bean;

public class ChatInfoCardResultBean {
    public static class InfoCardBean {
    }
}
