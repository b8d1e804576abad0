/*
 * Runs a single-argument request through NetApi.requestSimple and reports the body to a
 * ResultListener. The content is kept only for a successful HTTP 200 response. A failure or an
 * empty body is returned as "", so the listener always gets a non-null string. onPostExecute
 * stores it under "resultStr" and, when a listener is set, reports it with the fixed code 104.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class LiveSimpleRequestTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback		= null;

    public LiveSimpleRequestTask(ResultListener iAscTaskCallBack) {
        super();
        this.callback = iAscTaskCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        NetResponse response = NetApi.requestSimple(strings[0]);

        String content = null;

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            content = response.content;
        }
        return StringUtils.isEmpty(content) ? "" : content;
    }

    @Override
    protected void onPostExecute(String strResult) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", strResult);
        if (callback != null) {
            callback.onSuccess22(104, resultMap);
        }
    }
}
