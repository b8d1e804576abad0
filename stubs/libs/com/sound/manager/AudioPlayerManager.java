// Stand-in for the in-house audio library com.sound.manager: the app-wide voice recorder.
package com.sound.manager;

import media.audio.core.AudioEngine;

public class AudioPlayerManager {

    public interface RecordCallback {
        void recordEventActivated(String path, boolean isSuccess);

        void recordTimerChange(long timer);
    }

    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    private volatile RecordCallback recordCallback;
    private final AudioEngine engine = new AudioEngine(new AudioEngine.Callback() {
        @Override
        public void onTrackEvent(String path, int state) {
        }

        @Override
        public void onTrackTime(String path, long positionMs, float progress) {
        }

        @Override
        public void onRecordEvent(String path, long durationMs, boolean success) {
            RecordCallback cb = recordCallback;
            if (cb != null) {
                cb.recordEventActivated(path, success);
            }
        }

        @Override
        public void onRecordTime(String path, long elapsedMs, float level) {
            RecordCallback cb = recordCallback;
            if (cb != null) {
                cb.recordTimerChange(elapsedMs);
            }
        }
    });

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    public void start() {
        engine.startRecord();
    }

    public void stop() {
        engine.stopRecord();
    }
}
