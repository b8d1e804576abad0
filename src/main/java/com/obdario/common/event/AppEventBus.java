package com.obdario.common.event;

import com.obdario.common.rxbus.RxBus;

/** The app's tag-addressed event bus under another name: the same bus as {@link RxBus}. */
public class AppEventBus extends RxBus {
    private static final AppEventBus INSTANCE = new AppEventBus();

    public static AppEventBus getInstance() {
        return INSTANCE;
    }
}
