package com.obdario.chat.view.kt.audio;

public class KXQBaseAudioCallView {
    public interface OnAudioCallClickListener {
    }
}
