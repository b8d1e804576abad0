package com.obdario.live.sdk.entity;

/** State changes of a pushed or played stream, as the streaming layer reports them. */
public enum StreamState {
    /** The connection dropped and is being restored. */
    RECONNECTING,
    RECONNECTED,
    /** The connection is gone for good. */
    DISCONNECT,
    /** The stream failed; the listener gets the error code and message. */
    ERROR
}
