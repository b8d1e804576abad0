/*
 * Draws a circular progress ring: a filled background circle with an arc on top, starting at
 * twelve o'clock and sweeping clockwise. setProgress sets the arc directly, while startCountDown
 * and startFill animate it linearly, shrinking from full or growing from empty. The single shared
 * animator field holds the current animation, and each start replaces it. The optional
 * CountDownListener is notified when an animation ends. The stroke width comes from styled
 * attributes; both colors are fixed.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.obdario.R;

/**
 * Class Note:
 * 自定义录制过程中View，可通过attrs自定义圆环宽度以显示录制进度
 *
 */
public class RecordProgressBarNew extends View {
    private final static String TAG = "RecordProgressBarNew";

    /**
     * The arc length in degrees, from 0 to 360, always truncated to a whole number before it is
     * stored.
     */
    private float sweepAngle;//显示进度
    private float strokeWidth;//进度环宽度
    private CountDownListener listener; //动画结束监听器
    private ValueAnimator animator;
    /**
     * Fully transparent by default, so only the progress arc is visible.
     */
    private int bgColor = Color.parseColor("#00000000");
    private int progressColor = Color.parseColor("#009B80");
    private Paint progressPaint;
    private Paint bgPaint;

    public RecordProgressBarNew(Context context) {
        this(context, null);
    }

    public RecordProgressBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RecordProgressBar, 0, 0);
        // Reads index 0 of the RecordProgressBar styleable and falls back to 3 pixels when the
        // attribute is absent.
        strokeWidth = mTypedArray.getDimension(0, 3);
        mTypedArray.recycle();
    }

    private void initPaints() {

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);//实心填充
        bgPaint.setAntiAlias(true);//去除锯齿

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);//设置画笔抗锯齿
        progressPaint.setDither(true);//设置画笔防抖动
        progressPaint.setColor(progressColor);//设置画笔颜色
        progressPaint.setStyle(Paint.Style.STROKE);//设置画笔样式
        progressPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触样式，圆形
        progressPaint.setStrokeWidth(strokeWidth);//设置画笔粗细
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Integer division happens before the float conversion, so a 101-pixel-wide view gives a
        // center of 50.
        float width = getWidth() / 2;
        float height = getHeight() / 2;

        canvas.drawCircle(width, height, width, bgPaint);

        // The radius is inset by half the stroke so the stroke stays inside the view. With a width
        // of 100 and a stroke of 6, the radius is 47 and the oval spans 3 to 97, putting the
        // stroke's outer edge at 50.
        int radius = (int) (width - strokeWidth / 2);

        RectF oval = new RectF(width - radius, height - radius, width + radius, height + radius);

        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);

    }

    //动画结束监听器
    public interface CountDownListener {
        void onFinish();
    }

    public void setAddCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * A running animation is cancelled first so it cannot overwrite the new angle. For example, 25
     * percent gives 90 degrees.
     */
    public void setProgress(int percentage) {
        cancelAnimation();
        sweepAngle = (int) (percentage / 100.0f * 360);
        invalidate();
    }

    /**
     * 开始读秒，满圈到0圈
     *
     * @param duration 持续时长，单位ms
     */
    public void startCountDown(long duration) {
        // Each call stops and replaces the previous animator without firing its finish callback.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Runs from 100 down to 0, so the ring starts full and empties. With a duration of 3000
        // ms, the value at 1500 ms is 50, which gives 180 degrees.
        animator = ValueAnimator.ofFloat(100.0f, 0.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value arrives as an Object and is turned into a float through its
                // string form.
                float percentage = Float.parseFloat(String.valueOf(animation.getAnimatedValue()));
                sweepAngle = (int) (percentage / 100.0f * 360);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    /**
     * 开始读秒，0圈到满圈
     *
     * @param duration 持续时长，单位ms
     */
    public void startFill(long duration) {
        // Stops the current animation the same way startCountDown does and shares the same
        // animator and listener, but runs from 0 to 100 so the arc grows to a full circle.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentage = Float.parseFloat(String.valueOf(animation.getAnimatedValue()));
                sweepAngle = (int) (percentage / 100.0f * 360);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        // Only a running animator is cancelled, and its listeners stay attached.
        // ValueAnimator.cancel() still calls onAnimationEnd, so the listener's onFinish also fires
        // after this call or after setProgress.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

}
