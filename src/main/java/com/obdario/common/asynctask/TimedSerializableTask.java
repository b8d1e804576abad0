/*
 * Adapts CacheableAsyncTask to a no-argument doWork, passing the context, cache path, interval and
 * time unit straight to the parent. The result type must be Serializable.
 */
package com.obdario.common.asynctask;

import android.content.Context;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public abstract class TimedSerializableTask<T extends Serializable> extends CacheableAsyncTask<Object, Object, T> {

    public TimedSerializableTask(Context context, String path, long interval, TimeUnit unit) {
        super(context, path, interval, unit);
    }

    @Override
    protected T loadInBackground(Object... params) throws Exception {
        return doWork();
    }

    protected abstract T doWork() throws Exception;
}
