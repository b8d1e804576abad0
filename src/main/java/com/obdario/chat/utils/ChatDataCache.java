/*
 * Keeps one process-wide, lazily created cache of a chat message list and a map of image view info
 * keyed by string. Callers share whatever list or map they set or get, because both are stored and
 * returned as given.
 */
package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.nearby.model.bean.ImageViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatDataCache {

    private static ChatDataCache instance;
    private List<ChatMessage> messages;
    private HashMap<String, ImageViewInfo> imageInfos = new HashMap<>();

    public static ChatDataCache getInstance() {
        if (instance == null) {
            instance = new ChatDataCache();
        }
        return instance;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public HashMap getImageInfos() {
        return imageInfos;
    }

    /**
     * A null list, including one left by clear, is replaced by a new empty list that is kept, so
     * later calls share that list. clear does not touch the image map.
     */
    public List<ChatMessage> getMessages() {
        if (messages==null){
            messages = new ArrayList<>();
        }
        return messages;
    }

    public void setImageInfos(HashMap imageInfos) {
        this.imageInfos = imageInfos;
    }

    public void clear(){
        messages = null;
    }
}
