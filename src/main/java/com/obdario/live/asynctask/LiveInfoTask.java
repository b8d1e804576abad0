/*
 * Fetches live information from two integer arguments passed as strings. The raw body, or "" on
 * failure, goes to a ResultListener with the fixed code 101 under "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

public class LiveInfoTask extends AsyncTask<String, Integer, String> {

    private ResultListener resultListener = null;

    public LiveInfoTask(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        // Both params must be decimal integers. A value such as "12a", or null, makes
        // Integer.parseInt throw NumberFormatException before the request is sent.
        HttpNet.NetResponse response = NetApi.getLiveInfo(Integer.parseInt(params[0]), Integer.parseInt(params[1]));
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // Collapses a null or empty body to "", so the listener always receives a non-null string.
        return StringUtils.isEmpty(result) ? "" : result;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            // 101 is fixed, so any listener receiving it must know it came from this task.
            resultListener.onSuccess22(101, hashMap);
        }
    }
}
