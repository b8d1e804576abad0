/*
 * Sends a request through NetApi.requestCallback, built from four execute arguments plus the param
 * string given at construction, and reports the body to a ResultListener. Only a successful HTTP
 * 200 response with a non-empty body is passed on; anything else becomes "". onPostExecute puts
 * the string under "resultStr" and calls onSuccess22 with the caller's request code.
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

public class LiveCallbackRequestTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback			= null;
    private int				requestCode		= 0;
    private String param;

    public LiveCallbackRequestTask(ResultListener callback, int requestCode, String param) {
        super();
        this.callback = callback;
        this.requestCode = requestCode;
        this.param = param;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Callers must pass at least four arguments, because each index is read without a length
        // check.
        NetResponse response = NetApi.requestCallback(strings[0], strings[1], strings[2],strings[3], param);
        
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
            callback.onSuccess22(requestCode, resultMap);
        }
    }

}
