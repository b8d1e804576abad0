package com.obdario.common;

import com.dorrerel.interfaces.RecevierMessageInterface;

/** Holds the app's receiver of call and message signals, for whoever delivers them. */
public class MessageCallbackManager {
    private static final MessageCallbackManager INSTANCE = new MessageCallbackManager();
    private volatile RecevierMessageInterface messageCallback;

    public static MessageCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setMessageCallback(RecevierMessageInterface messageCallback) {
        this.messageCallback = messageCallback;
    }

    public RecevierMessageInterface getMessageCallback() {
        return messageCallback;
    }
}
