/*
 * Calls NetApi.fetchSingleParam with one string parameter. The raw body, or "" for a transport
 * failure, non-200 status or empty reply, is reported under "resultStr" with the request code
 * given at construction. No JSON inspection happens, so errno checks are left to the listener.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

public class SingleParamTask extends AsyncTask<String, Integer, String> {

    private ResultListener resultListener = null;

    /**
     * Any int, including negative values, is passed through unchanged.
     */
    private int requestCode = 0;

    public SingleParamTask(ResultListener resultListener, int requestCode) {
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        // An empty params array throws ArrayIndexOutOfBoundsException here.
        HttpNet.NetResponse response = NetApi.fetchSingleParam(params[0]);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        return StringUtils.isEmpty(result) ? "" : result;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = this.resultListener;
        // Nothing is delivered when the listener passed in was null.
        if (resultListener != null) {
            resultListener.onSuccess22(this.requestCode, hashMap);
        }
    }
}
