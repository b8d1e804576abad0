/*
 * Fetches by one id through NetApi.fetchById in the background step and reports the raw body to a
 * ResultListener with the fixed request code 100. Failures and empty bodies reach the listener as
 * "" under "resultStr"; no JSON checks are made.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

public class ByIdTask extends AsyncTask<String, Integer, String> {

    private ResultListener resultListener = null;

    public ByIdTask(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        // Only params[0] is read; an empty array throws ArrayIndexOutOfBoundsException.
        HttpNet.NetResponse response = NetApi.fetchById(params[0]);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // Turns a null result from a failed request into "", so the listener never receives null.
        return StringUtils.isEmpty(result) ? "" : result;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            // The code is fixed, so listeners tell this task's result apart by 100.
            resultListener.onSuccess22(100, hashMap);
        }
    }
}
