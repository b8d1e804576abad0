package com.obdario.common;

import com.dorrerel.interfaces.RecevierMessageInterface;

/**
 * Keeps the message callback of the screen in front (the chat screen sets it on resume, clears it on
 * pause), so that the app's other message paths can hand that screen the SIP messages and delivery
 * reports too.
 */
public class MessageCallbackManager {
    private static final MessageCallbackManager INSTANCE = new MessageCallbackManager();
    private volatile RecevierMessageInterface messageCallback;

    public static MessageCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setMessageCallback(RecevierMessageInterface callback) {
        this.messageCallback = callback;
    }

    public RecevierMessageInterface getMessageCallback() {
        return messageCallback;
    }
}
