package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.nearby.model.bean.ImageViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the full-screen photo/video viewer the media messages of a chat and where each thumbnail
 * was on screen (by msgID), since they are too large for an Intent.
 */
public class ChatMediaPreviewHolder {
    private static final ChatMediaPreviewHolder INSTANCE = new ChatMediaPreviewHolder();
    private final Map<String, ImageViewInfo> imageViewInfoMap = new HashMap<>();
    private List<ChatMessage> messages = new ArrayList<>();

    public static ChatMediaPreviewHolder getInstance() {
        return INSTANCE;
    }

    public Map<String, ImageViewInfo> getImageViewInfoMap() {
        return imageViewInfoMap;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> list) {
        messages = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void clearMessages() {
        messages = new ArrayList<>();
    }
}
