package com.obdario.common.bus;

import com.obdario.common.rxbus.RxBus;

/** The tag-addressed event bus under its other name: the same bus as {@link RxBus}. */
public class EventBus extends RxBus {
    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }
}
