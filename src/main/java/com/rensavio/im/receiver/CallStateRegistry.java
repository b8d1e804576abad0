package com.rensavio.im.receiver;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Call timeout: an observer registered here is told (with the timeout in ms) once a call has been
 * waiting for an answer for TIMEOUT_MS; unregistering before that cancels it.
 */
public class CallStateRegistry {
    public static long TIMEOUT_MS = 60 * 1000;
    private static final CallStateRegistry INSTANCE = new CallStateRegistry();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Observer<Integer>, Runnable> pending = new HashMap<>();

    public static CallStateRegistry getInstance() {
        return INSTANCE;
    }

    /** {@code register} starts the wait, otherwise it is cancelled; {@code now} reports at once. */
    public synchronized void observe(final Observer<Integer> observer, boolean register, boolean now) {
        Runnable old = pending.remove(observer);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        if (!register) {
            return;
        }
        Runnable fire = new Runnable() {
            @Override
            public void run() {
                synchronized (CallStateRegistry.this) {
                    pending.remove(observer);
                }
                observer.onEvent((int) TIMEOUT_MS);
            }
        };
        pending.put(observer, fire);
        handler.postDelayed(fire, now ? 0 : TIMEOUT_MS);
    }
}
