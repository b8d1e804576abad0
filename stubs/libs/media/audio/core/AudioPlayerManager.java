// Stand-in for the in-house audio library media.audio.core: the app-wide voice recorder.
package media.audio.core;

public class AudioPlayerManager {

    public interface RecordCallback {
        void onRecordFinished(String filePath, boolean success);

        void onTimeChanged(long time);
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
                cb.onRecordFinished(path, success);
            }
        }

        @Override
        public void onRecordTime(String path, long elapsedMs, float level) {
            RecordCallback cb = recordCallback;
            if (cb != null) {
                cb.onTimeChanged(elapsedMs);
            }
        }
    });

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    public void startRecord() {
        engine.startRecord();
    }

    public void stopRecord() {
        engine.stopRecord();
    }
}
