/*
 * Wraps a BeautyManager and tracks when it becomes usable. init clears the manager's buffers and
 * starts a Timer that checks isSupported every 300 ms after a first 300 ms delay. Once that check
 * passes, the timer sets ready and stops itself. release cancels any pending poll and, only if
 * ready was reached, clears ready and destroys the manager. The instance monitor guards timer and
 * the ready transitions between the timer thread and callers.
 */
package com.obdario.beauty.impl;

import android.content.Context;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.beauty.api.BeautyProcessor;

import java.util.Timer;
import java.util.TimerTask;

public class FaceUnityBeautyProcessor implements BeautyProcessor {
    /**
     * Set by init. Polling ticks and release dereference it, so init must run before either.
     */
    private BeautyManager beautyManager;
    /**
     * The polling timer thread writes this, so volatile keeps the change visible
     * to frame and release callers.
     */
    private volatile boolean ready = false;
    private Timer timer;

    @Override
    public void release() {
        // Holding the lock keeps release from overlapping processFrame and polling ticks, and the
        // ready check lets destroy run at most once per ready period.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (!ready) {
                return;
            }
            ready = false;
            Logger.info(getClass().getSimpleName(), "FaceUnityProcessor >>>>>>>>>>>>>>> release");
            beautyManager.destroy();
        }
    }

    @Override
    public void init(Context context, BeautyManager manager) {
        beautyManager = manager;
        beautyManager.clearBuffers();

        // 异步轮询，等待 FaceUnity 初始化完成
        startReadyPolling();
        Logger.info(FaceUnityBeautyProcessor.class.getSimpleName(), "FaceUnityProcessor >>>>>>>>>>>>>>> init");
    }

    private void startReadyPolling() {
        final Timer pollTimer = new Timer();
        // The new timer is published under the lock so that each tick can compare itself against
        // the current one.
        synchronized (this) {
            timer = pollTimer;
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (FaceUnityBeautyProcessor.this) {
                    // A tick from a timer that release has nulled out, or that a newer init has
                    // replaced, finds a different timer and does nothing. This matters because
                    // cancelling a Timer does not stop a tick that is already running.
                    if (timer != pollTimer) {
                        return;
                    }
                    if (beautyManager.isSupported()) {
                        ready = true;
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }, 300, 300);
    }

    @Override
    public int processFrame(int oldTexture, int width, int height) {
        synchronized (this) {
            if (ready) {
                return -1;
            }
            return -1;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }
}
