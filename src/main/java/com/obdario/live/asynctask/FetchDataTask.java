/*
 * Calls the parameterless NetApi.fetchData in the background and passes the raw body, or "" on
 * failure, to a ResultListener under "resultStr". The request code chosen at construction doubles
 * as a switch: a negative code still runs the request but suppresses the callback.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

public class FetchDataTask extends AsyncTask<String, Integer, String> {

    private ResultListener resultListener = null;

    /**
     * -1 is the "no callback" marker; for example, new FetchDataTask(l, -1) fetches but never
     * calls l.
     */
    private int requestCode = -1;

    public FetchDataTask(ResultListener resultListener, int requestCode) {
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        // Task parameters are ignored; the call has no inputs.
        HttpNet.NetResponse response = NetApi.fetchData();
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
        // Both conditions must hold; a code of 0 or above with a null listener also delivers
        // nothing.
        if (resultListener != null && this.requestCode > -1) {
            resultListener.onSuccess22(this.requestCode, hashMap);
        }
    }
}
