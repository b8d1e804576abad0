package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether the signed-in user may play another user's voice signature
 * (params[0] = that user's id). The raw answer goes to the listener's onSuccess22 under "result"
 * with the callback type given here; it is "" when the request failed.
 */
public class CheckPermissionTask extends AsyncTask<String, Integer, String> {

    private final ResultListener listener;
    private final int callbackType;

    public CheckPermissionTask(ResultListener listener, int callbackType) {
        this.listener = listener;
        this.callbackType = callbackType;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.checkSignsoundPermission(params[0]);
        if (response != null && response.success && response.code == 200 && response.body != null) {
            return response.body;
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (listener != null) {
            listener.onSuccess22(callbackType, map);
        }
    }
}
