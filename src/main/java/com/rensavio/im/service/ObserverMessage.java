package com.rensavio.im.service;

/** Receives the events of one kind the IM service reports (messages, status changes, call data). */
public interface ObserverMessage<T> {
    void onEvent(T message);
}
