package com.obdario.common.dispatch;

import com.obdario.common.rxbus.RxBus;

/** The app's tag-addressed event bus under another name: the same bus as {@link RxBus}. */
public class PageEventDispatcher extends RxBus {
    private static final PageEventDispatcher INSTANCE = new PageEventDispatcher();

    public static PageEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Object tag, Object event) {
        post(tag, event);
    }
}
