package com.obdario.chat.model.bean;

public class UnReceivedConfig {
    public static class TimeList {
    }
}
