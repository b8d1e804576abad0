package com.obdario.avchat.manager;

import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;

/**
 * The app side's media room of a call: joinRoom takes the room of account's call (type, room data)
 * and answers the room data to the listener; release leaves it. Sound and pictures of a call do not
 * flow in this build (no media engine), only the call's state.
 */
public class AvChatManager {
    private static final AvChatManager INSTANCE = new AvChatManager();

    private String account;
    private String type;
    private String room;

    public static AvChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void joinRoom(String account, String type, String content, ServiceCallback listener) {
        this.account = account;
        this.type = type;
        this.room = content;
        if (listener != null) {
            listener.onSuccess(content);
        }
    }

    public synchronized boolean isInRoom() {
        return room != null;
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized String getType() {
        return type;
    }

    public synchronized void release() {
        account = null;
        type = null;
        room = null;
    }
}
