/*
 * Requests user data for the first execute argument through NetApi.requestUser and passes the body
 * to a ResultListener. A response is kept only when the call succeeded with HTTP 200. A failure or
 * an empty body becomes "", so the listener needs no null check. onPostExecute stores the string
 * under "resultStr" and reports it with the request code passed to the constructor.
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

public class LiveUserRequestTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback		= null;

    private int				requestCode	= 0;

    public LiveUserRequestTask(ResultListener iAscTaskCallBack, int requestCode) {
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
        NetResponse response = NetApi.requestUser(strings[0]);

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
