package com.obdario.chat.activity;

public class NewChatActivity {
    public static class ReadTimer {
    }
}
