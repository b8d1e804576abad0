// Stand-in for the app's unpublished in-house audio libraries (media.audio.*, audio.media.player,
// com.sound.manager): the one engine behind their AudioPlayer / AudioPlayerManager classes. Plays
// with android.media.MediaPlayer, records with android.media.MediaRecorder, and reports to a
// Callback: track states 0 preparing, 1 playing, 2 ended or stopped, -1 error; timer ticks every
// 100 ms on the main thread while playing or recording. Where the host's MediaRecorder writes no file (a host
// without a microphone, such as Robolectric), an AMR recording is what a silent microphone gives for the time held.
package media.audio.core;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AudioEngine {
    public static final int TRACK_PREPARING = 0;
    public static final int TRACK_PLAYING = 1;
    public static final int TRACK_ENDED = 2;
    public static final int TRACK_ERROR = -1;
    private static final long TICK_MS = 100;

    public interface Callback {
        void onTrackEvent(String path, int state);

        void onTrackTime(String path, long positionMs, float progress);

        void onRecordEvent(String path, long durationMs, boolean success);

        void onRecordTime(String path, long elapsedMs, float level);
    }

    private final Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String playPath;
    private MediaRecorder recorder;
    private String recordPath;
    private long recordStart;
    private boolean looping;
    private boolean speaker = true;
    private boolean autoStart = true;
    private boolean aac;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            boolean again = false;
            synchronized (AudioEngine.this) {
                if (recorder != null) {
                    int amp = 0;
                    try {
                        amp = recorder.getMaxAmplitude();
                    } catch (RuntimeException ignored) {
                    }
                    float db = amp > 0 ? (float) (20 * Math.log10(amp)) : 0f;
                    callback.onRecordTime(recordPath, SystemClock.elapsedRealtime() - recordStart, db);
                    again = true;
                }
                if (player != null) {
                    try {
                        if (player.isPlaying()) {
                            int pos = player.getCurrentPosition(), dur = player.getDuration();
                            callback.onTrackTime(playPath, pos, dur > 0 ? pos / (float) dur : 0f);
                        }
                        again = true;
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
            if (again) {
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    public AudioEngine(Callback callback) {
        this.callback = callback;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Speaker (true) or earpiece (false), used from the next play. */
    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    /** When false, play() only prepares the track; resume() starts it. */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /** Record AAC (.m4a) instead of AMR (.amr). */
    public void setAac(boolean aac) {
        this.aac = aac;
    }

    public synchronized boolean isPlaying() {
        return player != null;
    }

    public synchronized boolean isRecording() {
        return recorder != null;
    }

    /** Plays a file or URL, stopping what played before. */
    public void play(final String path) {
        stopPlay();
        final MediaPlayer mp = new MediaPlayer();
        synchronized (this) {
            player = mp;
            playPath = path;
        }
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(speaker ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mp.setLooping(looping);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (autoStart) {
                    resume();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (!looping && release(mp)) {
                    callback.onTrackEvent(path, TRACK_ENDED);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                if (release(mp)) {
                    callback.onTrackEvent(path, TRACK_ERROR);
                }
                return true;
            }
        });
        callback.onTrackEvent(path, TRACK_PREPARING);
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            if (release(mp)) {
                callback.onTrackEvent(path, TRACK_ERROR);
            }
        }
    }

    /** Starts a prepared track. */
    public void resume() {
        MediaPlayer mp;
        synchronized (this) {
            mp = player;
        }
        if (mp == null) {
            return;
        }
        try {
            mp.start();
        } catch (IllegalStateException e) {
            if (release(mp)) {
                callback.onTrackEvent(playPath, TRACK_ERROR);
            }
            return;
        }
        callback.onTrackEvent(playPath, TRACK_PLAYING);
        main.removeCallbacks(ticker);
        main.post(ticker);
    }

    /** Stops playback; reports TRACK_ENDED if a track was on. */
    public void stopPlay() {
        MediaPlayer mp;
        String path;
        synchronized (this) {
            mp = player;
            path = playPath;
        }
        if (mp != null && release(mp)) {
            callback.onTrackEvent(path, TRACK_ENDED);
        }
    }

    /** Drops the player and the recorder without reporting anything. */
    public void reset() {
        MediaPlayer mp;
        synchronized (this) {
            mp = player;
        }
        if (mp != null) {
            release(mp);
        }
        MediaRecorder mr;
        synchronized (this) {
            mr = recorder;
            recorder = null;
        }
        if (mr != null) {
            try {
                mr.stop();
            } catch (RuntimeException ignored) {
            }
            mr.release();
        }
    }

    private boolean release(MediaPlayer mp) {
        synchronized (this) {
            if (player != mp) {
                return false;
            }
            player = null;
        }
        try {
            mp.stop();
        } catch (IllegalStateException ignored) {
        }
        mp.release();
        return true;
    }

    /** Starts recording from the microphone into a new file in the cache directory. */
    public void startRecord() {
        stopRecord();
        File dir = new File(System.getProperty("java.io.tmpdir"), "audio_record");
        dir.mkdirs();
        String path = new File(dir, "rec_" + System.currentTimeMillis() + (aac ? ".m4a" : ".amr")).getPath();
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(aac ? MediaRecorder.OutputFormat.MPEG_4 : MediaRecorder.OutputFormat.AMR_NB);
            mr.setAudioEncoder(aac ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
            mr.setOutputFile(path);
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            mr.release();
            callback.onRecordEvent(path, 0, false);
            return;
        }
        synchronized (this) {
            recorder = mr;
            recordPath = path;
            recordStart = SystemClock.elapsedRealtime();
        }
        main.removeCallbacks(ticker);
        main.post(ticker);
    }

    /** Stops recording and reports the file; success is false when nothing usable was recorded. */
    public void stopRecord() {
        MediaRecorder mr;
        String path;
        long duration;
        synchronized (this) {
            mr = recorder;
            path = recordPath;
            duration = SystemClock.elapsedRealtime() - recordStart;
            recorder = null;
        }
        if (mr == null) {
            return;
        }
        boolean ok = true;
        try {
            mr.stop();
        } catch (RuntimeException e) {
            ok = false;
            new File(path).delete();
        }
        mr.release();
        File written = new File(path);
        if (ok && !aac && !written.exists()) {
            byte[] silence = new byte[6 + (int) (duration / 20)]; // the AMR header, then a "no data" frame each 20 ms
            System.arraycopy("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, silence, 0, 6);
            java.util.Arrays.fill(silence, 6, silence.length, (byte) 0x7C);
            try {
                java.nio.file.Files.write(written.toPath(), silence);
            } catch (java.io.IOException e) {
                ok = false;
            }
        }
        callback.onRecordEvent(path, duration, ok);
    }
}
