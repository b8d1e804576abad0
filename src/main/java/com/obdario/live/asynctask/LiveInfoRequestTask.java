/*
 * Fetches live information for the first execute argument through NetApi.requestLiveInfo and
 * passes the body to a ResultListener. doInBackground keeps the content only for a successful HTTP
 * 200 response and turns any failure or empty body into "". onPostExecute wraps the string under
 * "resultStr" and, when a listener is set, reports it with the fixed code 12 rather than a
 * caller-supplied one.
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

public class LiveInfoRequestTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback		= null;

    public LiveInfoRequestTask(ResultListener iAscTaskCallBack) {
        super();
        this.callback = iAscTaskCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        NetResponse response = NetApi.requestLiveInfo(strings[0]);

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
            callback.onSuccess22(12, resultMap);
        }
    }
}
