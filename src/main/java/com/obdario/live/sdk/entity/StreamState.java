package com.obdario.live.sdk.entity;

// SKELETON
public enum StreamState {
    ERROR
}
