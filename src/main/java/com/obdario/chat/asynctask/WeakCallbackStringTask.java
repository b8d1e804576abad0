/*
 * Fetches a string from the server for a given type and hands it to a listener, together with the
 * user id and count from the execute arguments. The listener is held only through a WeakReference,
 * so the task does not keep it from being collected.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.callback.ResultListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakCallbackStringTask extends AsyncTask<String, Integer, String> {

    private WeakReference<ResultListener> callbackRef;
    private String userId = "";
    private String count = "";

    public WeakCallbackStringTask(ResultListener l) {
        callbackRef = new WeakReference<ResultListener>(l);
    }

    @Override
    protected String doInBackground(String[] params) {
        // Execute expects type, user id and count in that order. Only type is sent; the other two
        // are echoed back in the result map.
        String type = params[0];
        userId = params[1];
        count = params[2];
        // Starts empty, so a failure or a null body delivers "" rather than null.
        String result = "";

        NetResult.NetResponse nr = NetApi.fetch(type, "");

        if (nr.success && nr.code == 200) {
            if (nr.body != null) {
                result = nr.body;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The map keys "result", "userid" and "num" are what the listener receives with code 1.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        map.put("userid", userId);
        map.put("num", count);
        if (callbackRef != null) {
            ResultListener l = callbackRef.get();
            // Only a listener that is an ApplicationBase is called. Any other listener, or one
            // already collected, gets nothing.
            if (l != null && l instanceof ApplicationBase) {
                l.onResult(1, map) ;
            }
        }
    }

}
