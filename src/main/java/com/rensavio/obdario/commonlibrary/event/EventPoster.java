/*
 * Forwards register, post and unregister calls to EventBus's default bus, so all subscribers and
 * messages share that one process-wide bus; getInstance hands out a poster that holds no state of
 * its own.
 */
package com.rensavio.obdario.commonlibrary.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发布
 */
public class EventPoster {
    private volatile static EventPoster instance;

    public static EventPoster getInstance() {
        if (instance == null) {
            instance = new EventPoster();
            synchronized (EventPoster.class) {
                if (instance == null) {
                    instance = new EventPoster();
                }
            }
        }
        return instance;
    }

    /**
     * 订阅事件
     */
    public void registerSubscriber(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * 发布事件
     */
    public void sendEvent(EventMessage event) {
        // EventBus matches subscribers by the event's runtime class, and T is erased, so each
        // subscriber that takes EventMessage receives every message posted here.
        EventBus.getDefault().post(event);
    }

    public void unregisterSubscriber(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
