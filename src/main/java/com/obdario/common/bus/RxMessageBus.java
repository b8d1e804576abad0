package com.obdario.common.bus;

import com.obdario.common.rxbus.RxBus;

/** The app's tag-addressed event bus under another name: the same bus as {@link RxBus}. */
public class RxMessageBus extends RxBus {
    private static final RxMessageBus INSTANCE = new RxMessageBus();

    public static RxMessageBus getInstance() {
        return INSTANCE;
    }
}
