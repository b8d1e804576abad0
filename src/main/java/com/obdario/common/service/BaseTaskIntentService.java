package com.obdario.common.service;

import android.app.IntentService;
import android.os.Handler;
import android.os.Looper;

/** Base of the services that run one request per Intent on their worker thread (onHandleIntent). */
public abstract class BaseTaskIntentService extends IntentService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseTaskIntentService(String name) {
        super(name);
    }

    /** Runs {@code runnable} on the main thread. */
    protected void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
