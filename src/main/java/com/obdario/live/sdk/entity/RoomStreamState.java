package com.obdario.live.sdk.entity;

// SKELETON
public enum RoomStreamState {
    ADD, DELETE
}
