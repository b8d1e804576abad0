// Stand-in for the in-house audio library audio.media.player: plays voice clips on the speaker or
// the earpiece and reports to listener, then eventListener (each once).
package audio.media.player;

import media.audio.core.AudioEngine;

public class AudioPlayer {

    public interface PlayerListener {
        void TrackEventActivated(TrackEvent event, int state);

        void TrackTimerChange(TrackEvent event, long positionMs, float progress);

        void RecordEventActivated(RecordInfo info, boolean success);

        void RecordTimerChange(RecordInfo info, long elapsedMs, float db);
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

    public static class RecordInfo {
        private final String path;

        public RecordInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public PlayerListener listener;
    public PlayerListener eventListener;

    private final AudioEngine engine = new AudioEngine(new AudioEngine.Callback() {
        @Override
        public void onTrackEvent(String path, int state) {
            PlayerListener a = listener, b = eventListener;
            if (a != null) {
                a.TrackEventActivated(new TrackEvent(path), state);
            }
            if (b != null && b != a) {
                b.TrackEventActivated(new TrackEvent(path), state);
            }
        }

        @Override
        public void onTrackTime(String path, long positionMs, float progress) {
            PlayerListener a = listener, b = eventListener;
            if (a != null) {
                a.TrackTimerChange(new TrackEvent(path), positionMs, progress);
            }
            if (b != null && b != a) {
                b.TrackTimerChange(new TrackEvent(path), positionMs, progress);
            }
        }

        @Override
        public void onRecordEvent(String path, long durationMs, boolean success) {
        }

        @Override
        public void onRecordTime(String path, long elapsedMs, float level) {
        }
    });

    /** Speaker (true) or earpiece (false) for the next play. */
    public void setSpeakerEnabled(boolean enabled) {
        engine.setSpeaker(enabled);
    }

    public void play(String path) {
        engine.play(path);
    }

    public void stop() {
        engine.stopPlay();
    }
}
