package com.obdario.chat.view;

import java.io.InputStream;

/**
 * End of the first stage of the floating call animation: starts the second stage
 * (ShowAnimRunnable), which plays {@code firstStream}; {@code secondStream} is for the next round.
 */
class AnimStarter implements Runnable {
    final FloatingAudioChatView view;
    final InputStream firstStream;
    final InputStream secondStream;

    AnimStarter(FloatingAudioChatView view, InputStream firstStream, InputStream secondStream) {
        this.view = view;
        this.firstStream = firstStream;
        this.secondStream = secondStream;
    }

    @Override
    public void run() {
        view.post(new ShowAnimRunnable(this));
    }
}
