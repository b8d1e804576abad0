/*
 * View switcher that moves to its next child every flipInterval milliseconds, but only while three
 * things hold together: flipping was started, the window is visible, and the screen has not gone
 * off since the last unlock. Each condition is a boolean field changed by start and stop calls,
 * window callbacks or a screen broadcast receiver. Every change runs updateFlipState, which posts
 * or removes the single repeating flipRunnable only when the combined state changes. The receiver
 * is registered on attach and unregistered on detach, so the two must stay paired.
 */
package com.obdario.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

/**
 * 页面不可见或锁屏时停止翻页的 ViewFlipper
 * <p>
 * 1、在onDetachedFromWindow（该方法被当前的View从window中移除时调用）中unregisterReceiver，并停止翻页。
 * 2、在onWindowVisibilityChanged  中  根据可见或者不可见控制翻页。
 */

public class CustomViewFlipper extends ViewAnimator {
    private static final String TAG = "CustomViewFlipper";

    private static final int DEFAULT_INTERVAL = 3000;
    private static final boolean DEBUG = false;

    private int flipInterval = DEFAULT_INTERVAL;
    private boolean autoStart = false;

    private boolean isFlipping = false;
    private boolean started = false;
    private boolean windowVisible = false;
    private boolean userPresent = true;


    public CustomViewFlipper(Context context) {
        super(context);
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewFlipper);
        // Styleable entries are read by index, so 1 and 0 must match the attribute order declared
        // for CustomViewFlipper. The one-argument constructor skips this and keeps 3000 ms with
        // autoStart off.
        flipInterval = a.getInt(1, DEFAULT_INTERVAL);
        autoStart = a.getBoolean(0, false);

        a.recycle();
    }

    /**
     * Reposts itself after each flip, so one post keeps the cycle running until updateFlipState
     * removes it or isFlipping turns false.
     */
    private final Runnable flipRunnable = new Runnable() {
        public void run() {
            if (isFlipping) {
                showNext();
                postDelayed(flipRunnable, flipInterval);
            }
        }
    };

    /**
     * 监听锁屏和解锁广播
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogs.log(TAG, "action==" + action);
            // Screen off pauses flipping, and only ACTION_USER_PRESENT, sent on unlock, resumes
            // it; screen on alone does not.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                userPresent = false;
                refreshFlipState();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                userPresent = true;
                updateFlipState(false);
            }
        }
    };

    private void refreshFlipState() {
        updateFlipState(true);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return ViewFlipper.class.getName();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(screenReceiver, filter);

        // autoStart is read only here, so setAutoStart after the view is attached has no effect
        // until the next attach.
        if (autoStart) {
            startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing windowVisible before the refresh makes the combined state false, so any pending
        // flip is removed once detached.
        windowVisible = false;
        getContext().unregisterReceiver(screenReceiver);
        refreshFlipState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both count as not visible and pause flipping.
        windowVisible = visibility == VISIBLE;
        updateFlipState(false);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Takes effect at the next post; a flip already scheduled keeps its old delay.
     */
    public void setFlipInterval(int milliseconds) {
        flipInterval = milliseconds;
    }

    public void startFlipping() {
        started = true;
        refreshFlipState();
    }

    public void stopFlipping() {
        started = false;
        refreshFlipState();
    }

    private void updateFlipState(boolean isForce) {
        // Example: started and visible but screen off gives false, and if isFlipping was true the
        // pending flip is removed. Comparing against isFlipping keeps a second runnable from being
        // posted when nothing changed.
        boolean shouldFlipping = windowVisible && started && userPresent;
        if (shouldFlipping != isFlipping) {
            if (shouldFlipping) {
                postDelayed(flipRunnable, flipInterval);
            } else {
                removeCallbacks(flipRunnable);
            }
            isFlipping = shouldFlipping;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isAutoStart() {
        return autoStart;
    }
}
