/*
 * Makes one entry call through EntryApi.sendEntry with the first argument, then tells a weakly
 * held ResultListener that it has finished, passing the constructor's requestType and no data.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.entry.EntryApi;

import java.lang.ref.WeakReference;

public class EntryRequestTask extends AsyncTask<String, Void, Void> {

    /**
     * Held weakly so the task does not keep the listener reachable. If the listener has been
     * collected by the time the task ends, no notification happens.
     */
    private WeakReference<ResultListener> listenerRef;
    private int requestType;

    public EntryRequestTask(ResultListener resultListener, int requestType) {
        listenerRef = new WeakReference<ResultListener>(resultListener);
        this.requestType = requestType;
    }

    @Override
    protected Void doInBackground(String... args) {
        EntryApi.sendEntry(args[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listenerRef != null) {
            ResultListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSuccess22(requestType, null);
            }
        }
    }
}
