package com.obdario.common.event;

import com.obdario.common.rxbus.RxBus;

/** Posts events to a tag on the app's event bus (the same bus as RxBus / EventBus). */
public class EventDispatcher extends RxBus {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Object tag, Object event) {
        post(tag, event);
    }
}
