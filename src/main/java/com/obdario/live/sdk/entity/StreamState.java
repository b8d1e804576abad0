package com.obdario.live.sdk.entity;

/** State of a pushed or played stream, as the streaming layer reports it. */
public enum StreamState {
    STARTED,
    STOPPED,
    /** The stream failed; the listener gets the error code and message. */
    ERROR
}
