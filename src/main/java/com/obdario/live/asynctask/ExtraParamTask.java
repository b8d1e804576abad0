/*
 * Calls NetApi.fetchWithParams with up to two string parameters and delivers the raw body under
 * "resultStr" to a ResultListener, using the request code given at construction. Missing
 * parameters become "", so the request is made even with no parameters. Failed or empty responses
 * also become "".
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

public class ExtraParamTask extends AsyncTask<String, Integer, String> {

    private ResultListener resultListener = null;

    private int requestCode = 0;

    public ExtraParamTask(ResultListener resultListener, int requestCode) {
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        String secondParam;
        // Initialised to "" because the assignment below may never run when params is empty.
        String firstParam = "";
        String result = null;
        try {
            firstParam = params[0];
            // With one element, firstParam keeps params[0] and only secondParam falls back to "";
            // with none, both are "". The broad catch also covers a null array.
            secondParam = params[1];
        } catch (Exception ignored) {
            // missing parameters fall back to empty values
            secondParam = "";
        }
        HttpNet.NetResponse response = NetApi.fetchWithParams(firstParam, secondParam);
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // Failure and an empty body look the same to the listener.
        if (StringUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onSuccess22(this.requestCode, hashMap);
        }
    }
}
