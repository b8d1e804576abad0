package com.obdario.chat.view;

public class MovieRecorderView {
    public interface RecordingListener {
    }
}
