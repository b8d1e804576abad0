package com.obdario.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.obdario.common.interfaces.FastCallBack;

/**
 * A text in a ring that shows progress (0-100): setProgress + applyProgress show a value;
 * startCountdown runs the ring down from full to empty over timeMillis and then tells the
 * callback (code 118, value 0).
 */
public class CircleTextProgressbar extends AppCompatTextView {
    public static final int EVENT_PROGRESS = 118;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 100;
    private long timeMillis = 3000;
    private int visiableType;
    private FastCallBack callBack;
    private ValueAnimator countdown;

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(0x66FFFFFF);
        outline.setStrokeWidth(4);
        arc.setStyle(Paint.Style.STROKE);
        arc.setColor(0xFFFF5A7E);
        arc.setStrokeWidth(4);
        arc.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallBack(FastCallBack callBack) {
        this.callBack = callBack;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    /** How the ring shows (kept for the caller; the ring always runs clockwise from the top). */
    public void setVisiableType(int type) {
        this.visiableType = type;
    }

    public void setOutLineColor(int color) {
        outline.setColor(color);
    }

    public void setOutLineWidth(int width) {
        outline.setStrokeWidth(width);
    }

    public void setProgressColor(int color) {
        arc.setColor(color);
    }

    public void setProgressLineWidth(int width) {
        arc.setStrokeWidth(width);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
    }

    /** Shows the value set with setProgress (a running countdown stops). */
    public void applyProgress() {
        if (countdown != null) countdown.cancel();
        invalidate();
    }

    /** Runs the ring from full to empty over timeMillis, then tells the callback. */
    public void startCountdown() {
        stopCountdown();
        countdown = ValueAnimator.ofInt(100, 0);
        countdown.setDuration(timeMillis);
        countdown.setInterpolator(new LinearInterpolator());
        countdown.addUpdateListener(a -> {
            progress = (int) a.getAnimatedValue();
            invalidate();
            if (progress == 0 && callBack != null) {
                callBack.onCallback(EVENT_PROGRESS, 0, null, null);
            }
        });
        countdown.start();
    }

    public void stopCountdown() {
        if (countdown != null) {
            countdown.removeAllUpdateListeners();
            countdown.cancel();
            countdown = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(outline.getStrokeWidth(), arc.getStrokeWidth());
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawOval(oval, outline);
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, arc);
        super.onDraw(canvas);
    }
}
