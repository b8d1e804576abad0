/*
 * Sends a request through NetApi.requestWithParam, using three execute arguments plus an extra
 * param string, and reports the body to a ResultListener. Only a successful HTTP 200 response with
 * a non-empty body is returned; anything else becomes "". onPostExecute logs the result, wraps it
 * under "resultStr" and reports it with the caller's request code.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class LiveParamRequestTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback		= null;

    private int				requestCode	= 0;

    /**
     * Defaults to "", so a task built with the two-argument constructor sends an empty extra
     * parameter.
     */
    private String param = "";
    
    public LiveParamRequestTask(ResultListener iAscTaskCallBack, int requestCode) {
        super();
        this.callback = iAscTaskCallBack;
        this.requestCode = requestCode;
    }

    public LiveParamRequestTask(ResultListener iAscTaskCallBack, int requestCode, String param) {
        super();
        this.callback = iAscTaskCallBack;
        this.requestCode = requestCode;
        this.param = param;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // At least three execute arguments are required, since the indices are read without a
        // length check.
        NetResponse response = NetApi.requestWithParam(strings[0], strings[1], strings[2], param);

        String content = null;

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            content = response.content;
        }
        return StringUtils.isEmpty(content) ? "" : content;
    }

    @Override
    protected void onPostExecute(String strResult) {
        AppLogs.log("Ryan", "result===" + strResult);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", strResult);
        if (callback != null) {
            AppLogs.log("Ryan", "iAscTaskCallBack===" + requestCode + " result==" + strResult);
            callback.onSuccess22(requestCode, resultMap);
        }
    }
}
