package com.obdario.common.bus;

import com.obdario.common.rxbus.RxBus;

/** The app's tag-addressed event bus under another name: the same bus as {@link RxBus}. */
public class MessageBus extends RxBus {
    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }
}
