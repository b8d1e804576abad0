// Stand-in for the in-house audio library com.sound.manager: voice recorder and player of the
// picker screens, reporting to playerListener.
package com.sound.manager;

import media.audio.core.AudioEngine;

public class AudioPlayer {

    public interface PlayerListener {
        void RecordEventActivated(RecordInfo record, boolean isSuccess);

        void RecordTimerChange(RecordInfo record, long timer, float level);

        void TrackEventActivated(TrackEvent track, int state);

        void TrackTimerChange(TrackEvent track, long timer, float progress);
    }

    public static class RecordInfo {
        private final String soundPath;
        private final long duration;

        public RecordInfo(String soundPath, long duration) {
            this.soundPath = soundPath;
            this.duration = duration;
        }

        public String getSoundPath() {
            return soundPath;
        }

        public long getDuration() {
            return duration;
        }
    }

    public static class TrackEvent {
        private final String soundPath;

        public TrackEvent(String soundPath) {
            this.soundPath = soundPath;
        }

        public String getSoundPath() {
            return soundPath;
        }
    }

    public PlayerListener playerListener;

    private final AudioEngine engine = new AudioEngine(new AudioEngine.Callback() {
        @Override
        public void onTrackEvent(String path, int state) {
            PlayerListener l = playerListener;
            if (l != null) {
                l.TrackEventActivated(new TrackEvent(path), state);
            }
        }

        @Override
        public void onTrackTime(String path, long positionMs, float progress) {
            PlayerListener l = playerListener;
            if (l != null) {
                l.TrackTimerChange(new TrackEvent(path), positionMs, progress);
            }
        }

        @Override
        public void onRecordEvent(String path, long durationMs, boolean success) {
            PlayerListener l = playerListener;
            if (l != null) {
                l.RecordEventActivated(new RecordInfo(path, durationMs), success);
            }
        }

        @Override
        public void onRecordTime(String path, long elapsedMs, float level) {
            PlayerListener l = playerListener;
            if (l != null) {
                l.RecordTimerChange(new RecordInfo(path, elapsedMs), elapsedMs, level);
            }
        }
    });

    /** true: record AAC (.m4a); false: AMR (.amr). */
    public void setEncoding(boolean encoding) {
        engine.setAac(encoding);
    }

    public void play(String path) {
        engine.play(path);
    }

    public void stopPlaying() {
        engine.stopPlay();
    }

    public void startRecording() {
        engine.startRecord();
    }

    public void stopRecording() {
        engine.stopRecord();
    }
}
