/*
 * Calls the parameterless NetApi.fetch and reports the raw body, or "" on a failed or empty reply,
 * under "resultStr". The two constructors differ only in the request code. The one-argument form
 * keeps -1, which onPostExecute replaces with code 103.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

public class FetchTask extends AsyncTask<String, Integer, String> {

    private ResultListener resultListener = null;

    /**
     * Any value of -1 or below counts as unset; 0 and above are passed through.
     */
    private int requestCode = -1;

    public FetchTask(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public FetchTask(ResultListener resultListener, int requestCode) {
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        // Execution-time params are not read.
        HttpNet.NetResponse response = NetApi.fetch();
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
        if (resultListener != null) {
            int code = this.requestCode;
            // For example, new FetchTask(l, 0) reports 0, while new FetchTask(l) or new
            // FetchTask(l, -5) reports 103.
            if (code > -1) {
                resultListener.onSuccess22(code, hashMap);
            } else {
                // no code given: use the default one
                resultListener.onSuccess22(103, hashMap);
            }
        }
    }
}
