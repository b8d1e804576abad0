/*
 * Async task that stores a ResultListener and an empty text field; its background step ignores all
 * parameters and returns an empty string, which onPostExecute leaves unused.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;

public class DefaultStringTask
        extends AsyncTask<Object, Integer, String> {
    private ResultListener callback = null;
    String text = "";

    public DefaultStringTask(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Object... params) {
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
    }
}
