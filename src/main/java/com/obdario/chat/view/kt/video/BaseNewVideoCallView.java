package com.obdario.chat.view.kt.video;

public class BaseNewVideoCallView {
    public interface CallViewListener {
    }
}
