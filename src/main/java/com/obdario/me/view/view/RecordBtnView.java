package com.obdario.me.view.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The voice-signature button: shows what a tap does and how long the recording or playback has run.
 * Idle, a tap records (click type 2); while recording, a tap stops it (type 2 again); once a
 * recording exists, a tap plays it (type 3).
 */
public class RecordBtnView extends RecordTouchView {

    public static final int TYPE_RECORD = 2;
    public static final int TYPE_PLAY = 3;

    private static final int IDLE = 0;
    private static final int RECORDING = 1;
    private static final int RECORDED = 2;
    private static final int PLAYING = 3;

    private final TextView label;
    private int state = IDLE;
    private long startedAt;
    private long limitMillis;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != RECORDING && state != PLAYING) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startedAt;
            long seconds = Math.min(elapsed, limitMillis) / 1000;
            label.setText((state == RECORDING ? "录音中 " : "播放中 ") + seconds + "\"");
            if (elapsed < limitMillis) {
                postDelayed(this, 200);
            } else if (state == PLAYING) {
                resetPlayState();
            }
        }
    };

    public RecordBtnView(Context context) {
        this(context, null);
    }

    public RecordBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(15);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show();
    }

    @Override
    protected int getClickType() {
        return state == RECORDED || state == PLAYING ? TYPE_PLAY : TYPE_RECORD;
    }

    private void show() {
        removeCallbacks(tick);
        switch (state) {
            case RECORDED:
                label.setText("点击试听");
                break;
            case RECORDING:
            case PLAYING:
                post(tick);
                break;
            default:
                label.setText("点击录音");
        }
    }

    /** Recording started; it stops by itself at maxMillis. */
    public void startRecording(long maxMillis) {
        state = RECORDING;
        startedAt = SystemClock.elapsedRealtime();
        limitMillis = maxMillis;
        show();
    }

    public void stopRecording() {
        if (state == RECORDING) {
            state = RECORDED;
            show();
        }
    }

    public void showRecordFinished() {
        state = RECORDED;
        show();
    }

    /** The recording plays for durationMillis. */
    public void startPlaying(long durationMillis) {
        state = PLAYING;
        startedAt = SystemClock.elapsedRealtime();
        limitMillis = durationMillis;
        show();
    }

    /** Playback ended: back to "recorded". */
    public void resetPlayState() {
        if (state == PLAYING) {
            state = RECORDED;
        }
        show();
    }

    /** The recording was thrown away: back to idle. */
    public void resetState() {
        state = IDLE;
        show();
    }
}
