package com.obdario.live.sdk.entity;

/** What changed in a room's stream list: streams were added or removed. */
public enum RoomStreamState {
    ADD,
    DELETE
}
