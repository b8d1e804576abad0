package com.obdario.common.service;

import android.app.IntentService;

/** Base of the services that run one request per Intent on their worker thread (onHandleIntent). */
public abstract class BaseTaskIntentService extends IntentService {

    public BaseTaskIntentService(String name) {
        super(name);
    }
}
