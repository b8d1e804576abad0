// Stand-in for the in-house audio library media.audio.player: plays voice clips (sign sounds) and
// reports to up to four listener fields, called in the order listener, playListener,
// playerListener, trackListener (each once, however many fields hold it).
package media.audio.player;

import java.util.ArrayList;
import java.util.List;

import media.audio.core.AudioEngine;

public class AudioPlayer {

    /** Playback listener. A listener may take its track events as AudioEvent or as TrackEvent. */
    public interface PlayerListener {
        default void TrackEventActivated(TrackEvent event, int state) {
            TrackEventActivated((AudioEvent) event, state);
        }

        default void TrackEventActivated(AudioEvent event, int state) {
        }

        default void TrackTimerChange(TrackEvent event, long positionMs, float progress) {
            TrackTimerChange((AudioEvent) event, positionMs, progress);
        }

        default void TrackTimerChange(AudioEvent event, long positionMs, float progress) {
        }

        void RecordEventActivated(RecordInfo info, boolean success);

        void RecordTimerChange(RecordInfo info, long elapsedMs, float db);
    }

    public static class AudioEvent {
        private final String path;

        public AudioEvent(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public static class TrackEvent extends AudioEvent {
        public TrackEvent(String path) {
            super(path);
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
    public PlayerListener playListener;
    public PlayerListener playerListener;
    public PlayerListener trackListener;
    private volatile boolean active = true;

    private final AudioEngine engine = new AudioEngine(new AudioEngine.Callback() {
        @Override
        public void onTrackEvent(String path, int state) {
            for (PlayerListener l : listeners()) {
                l.TrackEventActivated(new TrackEvent(path), state);
            }
        }

        @Override
        public void onTrackTime(String path, long positionMs, float progress) {
            for (PlayerListener l : listeners()) {
                l.TrackTimerChange(new TrackEvent(path), positionMs, progress);
            }
        }

        @Override
        public void onRecordEvent(String path, long durationMs, boolean success) {
            for (PlayerListener l : listeners()) {
                l.RecordEventActivated(new RecordInfo(path), success);
            }
        }

        @Override
        public void onRecordTime(String path, long elapsedMs, float level) {
            for (PlayerListener l : listeners()) {
                l.RecordTimerChange(new RecordInfo(path), elapsedMs, level);
            }
        }
    });

    private List<PlayerListener> listeners() {
        List<PlayerListener> out = new ArrayList<>(4);
        for (PlayerListener l : new PlayerListener[]{listener, playListener, playerListener, trackListener}) {
            if (l != null && !out.contains(l)) {
                out.add(l);
            }
        }
        return out;
    }

    /** An inactive player ignores play(); players start active. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }

    public void play(String path) {
        if (active) {
            engine.play(path);
        }
    }

    public void stop() {
        engine.stopPlay();
    }

    /** Drops the current track without reporting it; with true the listeners are cleared too. */
    public void reset(boolean clearListeners) {
        engine.reset();
        if (clearListeners) {
            listener = null;
            playListener = null;
            playerListener = null;
            trackListener = null;
        }
    }
}
