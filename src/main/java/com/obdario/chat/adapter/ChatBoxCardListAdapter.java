package com.obdario.chat.adapter;

public class ChatBoxCardListAdapter {
}
