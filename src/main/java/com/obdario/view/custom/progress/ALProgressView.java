package com.obdario.view.custom.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded progress bar (0-100) that can move to a new value with an animation. */
public class ALProgressView extends View {
    private int progress;
    private final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint front = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;

    public ALProgressView(Context context) {
        this(context, null);
    }

    public ALProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        back.setColor(0x33FFFFFF);
        front.setColor(0xFFFF5A7E);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        if (animator != null) animator.cancel();
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void updateProgress(int value) {
        setProgress(value);
    }

    /** Moves from the shown value to the new one over 300 ms. */
    public void setProgressAnimated(int value) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(progress, Math.max(0, Math.min(100, value)));
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, back);
        rect.set(0, 0, getWidth() * progress / 100f, getHeight());
        if (progress > 0) canvas.drawRoundRect(rect, r, r, front);
    }
}
