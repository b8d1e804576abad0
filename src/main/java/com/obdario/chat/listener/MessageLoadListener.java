package com.obdario.chat.listener;

import com.obdario.chat.entity.ChatMessage;

import java.util.List;

/** Receives a page of chat history (local or from the server). */
public interface MessageLoadListener {
    void onMessagesLoaded(List<ChatMessage> messages);
}
