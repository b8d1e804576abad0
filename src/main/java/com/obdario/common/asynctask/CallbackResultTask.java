/*
 * Runs a generic request built from two execute arguments plus an optional extra param. It
 * delivers the body to a ResultListener under a caller-chosen callbackId, wrapped in a map under
 * the key "resultStr". The listener is held weakly, and one that has been collected is skipped
 * silently.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class CallbackResultTask extends AsyncTask<String, Integer, String> {
    /**
     * Weak, so a pending task does not keep the listener alive.
     */
    private WeakReference<ResultListener> listenerRef;
    private int callbackId;
    private String param;

    /**
     * With this constructor param stays null and is passed to requestResult as null.
     */
    public CallbackResultTask(ResultListener listener, int callbackId) {
        this.callbackId = callbackId;
        listenerRef = new WeakReference<>(listener);
    }

    public CallbackResultTask(ResultListener listener, int callbackId, String param) {
        this.callbackId = callbackId;
        listenerRef = new WeakReference<>(listener);
        this.param = param;
    }

    @Override
    protected String doInBackground(String... strings) {
        // execute needs at least two strings, or this throws ArrayIndexOutOfBoundsException;
        // further strings are ignored.
        NetResponse response = NetApi.requestResult(strings[0], strings[1], param);
        String result = null;
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            result = response.content;
        }
        if (StringUtil.isEmpty(result)) {
            // A failed request and an empty body both map to "", so the listener never receives
            // null and cannot tell the two apart.
            return "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        WeakReference<ResultListener> ref = listenerRef;
        if (ref != null) {
            ResultListener listener = ref.get();
            if (listener != null) {
                // The callbackId lets one listener tell several tasks apart.
                listener.onSuccess22(callbackId, map);
            }
        }
    }
}
