// Stand-in for the in-house audio library media.audio.voice: the chat screen's voice player and recorder.
package media.audio.voice;

import media.audio.core.AudioEngine;

public class AudioPlayer {

    public interface PlayerListener {
        void TrackEventActivated(TrackEvent event, int state);

        void TrackTimerChange(TrackEvent event, long elapsedMs, float progress);

        void RecordEventActivated(RecordInfo info, boolean writeSuccess);

        void RecordTimerChange(RecordInfo info, long elapsedMs, float db);
    }

    public static class RecordInfo {
        private final String filePath;
        private final long duration;

        public RecordInfo(String filePath, long duration) {
            this.filePath = filePath;
            this.duration = duration;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getDuration() {
            return duration;
        }
    }

    public static class TrackEvent {
        private final String path;

        public TrackEvent(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /** Receives the playback (-1 error, 0 preparing, 1 playing, 2 ended) and recording events. */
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

    public void setLooping(boolean looping) {
        engine.setLooping(looping);
    }

    public void play(String path) {
        engine.play(path);
    }

    public void stopPlayback() {
        engine.stopPlay();
    }

    /** Ends playback and any recording; a finished recording is reported to RecordEventActivated. */
    public void reset() {
        engine.stopPlay();
        engine.stopRecord();
    }

    public void startRecording() {
        engine.startRecord();
    }
}
