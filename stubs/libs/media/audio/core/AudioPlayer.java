// Stand-in for the in-house audio library media.audio.core: plays and records for one listener.
package media.audio.core;

public class AudioPlayer {

    public interface PlayerListener {
        void RecordEventActivated(RecordInfo info, boolean success);

        void RecordTimerChange(RecordInfo info, long elapsedMs, float db);

        void TrackEventActivated(TrackEvent event, int state);

        void TrackTimerChange(TrackEvent event, long positionMs, float progress);
    }

    public static class RecordInfo {
        private final String path;
        private final long duration;

        public RecordInfo(String path, long duration) {
            this.path = path;
            this.duration = duration;
        }

        public String getPath() {
            return path;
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
    public PlayerListener listener;

    private final AudioEngine engine = new AudioEngine(new AudioEngine.Callback() {
        @Override
        public void onTrackEvent(String path, int state) {
            PlayerListener l = listener;
            if (l != null) {
                l.TrackEventActivated(new TrackEvent(path), state);
            }
        }

        @Override
        public void onTrackTime(String path, long positionMs, float progress) {
            PlayerListener l = listener;
            if (l != null) {
                l.TrackTimerChange(new TrackEvent(path), positionMs, progress);
            }
        }

        @Override
        public void onRecordEvent(String path, long durationMs, boolean success) {
            PlayerListener l = listener;
            if (l != null) {
                l.RecordEventActivated(new RecordInfo(path, durationMs), success);
            }
        }

        @Override
        public void onRecordTime(String path, long elapsedMs, float level) {
            PlayerListener l = listener;
            if (l != null) {
                l.RecordTimerChange(new RecordInfo(path, elapsedMs), elapsedMs, level);
            }
        }
    });

    /** Whether a played track starts as soon as it is ready (true by default). */
    public void setAutoPlay(boolean autoPlay) {
        engine.setAutoStart(autoPlay);
    }

    public void play(String path) {
        engine.play(path);
    }

    public void stopPlay() {
        engine.stopPlay();
    }

    public void startRecord() {
        engine.startRecord();
    }

    public void stopRecord() {
        engine.stopRecord();
    }
}
