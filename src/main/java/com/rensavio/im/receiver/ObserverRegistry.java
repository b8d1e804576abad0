package com.rensavio.im.receiver;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Talk-time check: an observer registered here is told every PERIOD_MS (with the number of the
 * check) while a call goes on, until it is unregistered.
 */
public class ObserverRegistry {
    public static long PERIOD_MS = 60 * 1000;
    private static final ObserverRegistry INSTANCE = new ObserverRegistry();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Observer<Integer>, Runnable> running = new HashMap<>();

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void observe(final Observer<Integer> observer, boolean register) {
        Runnable old = running.remove(observer);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        if (!register) {
            return;
        }
        Runnable tick = new Runnable() {
            int count;

            @Override
            public void run() {
                observer.onEvent(++count);
                handler.postDelayed(this, PERIOD_MS);
            }
        };
        running.put(observer, tick);
        handler.postDelayed(tick, PERIOD_MS);
    }
}
