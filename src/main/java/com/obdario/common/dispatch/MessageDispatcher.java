package com.obdario.common.dispatch;

import com.obdario.common.rxbus.RxBus;

/** The app's tag-addressed event bus under another name: the same bus as {@link RxBus}. */
public class MessageDispatcher extends RxBus {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Object tag, Object event) {
        post(tag, event);
    }
}
