package com.obdario.network.task;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of a live list: params are the tab name, the offset and the page size. The
 * listener gets the answer's body as "resultStr" (null on failure) under the request code.
 */
public class WebRequest extends AsyncTask<String, Integer, String> {
    private final ResultListener listener;
    private final int requestCode;

    public WebRequest(ResultListener listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.getLiveList(params[0], params[1], params[2]);
        return response.success && response.code == 200 ? response.body : null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("resultStr", result);
            listener.onSuccess22(requestCode, map);
        }
    }
}
