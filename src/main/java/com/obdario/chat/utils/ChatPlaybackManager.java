package com.obdario.chat.utils;

public class ChatPlaybackManager {
    public interface PlaybackListener {
    }
}
