package com.rensavio.im.service;

/** Told when the local video (camera, beauty) settings took effect. */
public interface AvChatListener {
    void onVideoReady();
}
