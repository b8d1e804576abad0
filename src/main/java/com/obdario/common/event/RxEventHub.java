package com.obdario.common.event;

import com.obdario.common.rxbus.RxBus;

/** The app's tag-addressed event bus under another name: the same bus as {@link RxBus}. */
public class RxEventHub extends RxBus {
    private static final RxEventHub INSTANCE = new RxEventHub();

    public static RxEventHub getInstance() {
        return INSTANCE;
    }
}
