package com.rensavio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar that fills while a short video records, over the running time set; it turns red while
 * the finger is in the cancel zone. It empties when stopped.
 */
public class RecordProgressBar extends View {

    private static final int COLOR_RECORDING = 0xFF3CC51F;
    private static final int COLOR_CANCEL = 0xFFFF3B30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long runningMs = 10000;
    private long startMs;
    private boolean running;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(COLOR_RECORDING);
    }

    /** Seconds the bar takes to fill. */
    public void setRunningTime(int seconds) {
        runningMs = Math.max(1, seconds) * 1000L;
    }

    public void startProgress() {
        startMs = SystemClock.uptimeMillis();
        running = true;
        showRecordingState();
    }

    public void start() {
        startProgress();
    }

    public void stopProgress() {
        running = false;
        invalidate();
    }

    public void stop() {
        stopProgress();
    }

    public void showCancelState() {
        paint.setColor(COLOR_CANCEL);
        invalidate();
    }

    public void showRecordingState() {
        paint.setColor(COLOR_RECORDING);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float done = Math.min(1f, (SystemClock.uptimeMillis() - startMs) / (float) runningMs);
        // fills from both ends towards the middle
        float half = getWidth() / 2f * (1f - done);
        canvas.drawRect(0, 0, getWidth() / 2f - half, getHeight(), paint);
        canvas.drawRect(getWidth() / 2f + half, 0, getWidth(), getHeight(), paint);
        if (done < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
