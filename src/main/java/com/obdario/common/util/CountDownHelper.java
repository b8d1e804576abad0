package com.obdario.common.util;

import android.os.CountDownTimer;

/** A countdown of totalMillis ticking every intervalMillis; the listener hears the ticks and the end. */
public class CountDownHelper {

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long totalMillis;
    private final long intervalMillis;
    private CountDownListener listener;
    private CountDownTimer timer;

    public CountDownHelper(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /** (Re)starts the countdown from the full time. */
    public void start() {
        cancel();
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                if (listener != null) listener.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
