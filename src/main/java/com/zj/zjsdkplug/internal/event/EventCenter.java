package com.zj.zjsdkplug.internal.event;

import com.rensavio.android.sdk.utils.log.Logger;

/** The plug-in's events to its host (1: the web game screen closed). */
public final class EventCenter {
    public static final Companion Companion = new Companion();
    private static final EventCenter INSTANCE = new EventCenter();

    public void sendEvent(int event, Object data) {
        Logger.debug("EventCenter", "event " + event + (data != null ? " " + data : ""));
    }

    public static final class Companion {
        public EventCenter getInstance() {
            return INSTANCE;
        }
    }
}
