/*
 * Runs a no-argument doWork in the background and ignores the execute arguments.
 */
package com.obdario.common.asynctask;

public abstract class SimpleResultTask<T> extends AsyncTask<Object,Object,T> {
    @Override
    protected T doInBackground(Object... strings) {
        return doWork();
    }

    protected abstract  T doWork();
}
