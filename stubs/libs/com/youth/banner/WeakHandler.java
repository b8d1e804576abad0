// Stand-in for the app's fork of youth banner 1.4.x (com.youth.banner), not served on Maven Central.
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;

/** Runs posted Runnables on the main thread; removeCallbacks cancels them. */
public class WeakHandler {
    private final Handler mHandler;

    public WeakHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        mHandler = new Handler(Looper.getMainLooper(), callback);
    }

    public final boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    public final boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }
}
