package com.rensavio.obdario.commonlibrary.event.bus;

import com.rensavio.obdario.commonlibrary.event.EventPoster;

/**
 * Access to the app's event bus, EventPoster.
 */
public final class EventBusManager {

    private EventBusManager() {
    }

    public static EventPoster getInstance() {
        return EventPoster.getInstance();
    }
}
