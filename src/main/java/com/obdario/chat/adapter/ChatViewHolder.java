package com.obdario.chat.adapter;

public class ChatViewHolder {
}
