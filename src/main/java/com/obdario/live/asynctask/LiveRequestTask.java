/*
 * Issues a live request through NetApi.requestLive from the first three execute arguments and
 * hands the body to a ResultListener. doInBackground returns the content only when the call
 * succeeded with HTTP 200 and the body is non-empty; any other outcome yields "". onPostExecute
 * puts the string under "resultStr" and reports it with the constructor's request code.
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

public class LiveRequestTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback		= null;
    
    private int				requestCode	= 0;

    public LiveRequestTask(ResultListener iAscTaskCallBack, int requestCode) {
        super();
        this.callback = iAscTaskCallBack;
        this.requestCode = requestCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Callers must pass at least three arguments, because the indices are read without a
        // check.
        NetResponse response = NetApi.requestLive(strings[0], strings[1],strings[2]);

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
