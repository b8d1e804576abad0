package com.rensavio.obdario.commonlibrary.service.callback;

/**
 * Callback handed to a join of a live media room (the media room itself is a device's work).
 */
public interface JoinRoomCallback {
}
