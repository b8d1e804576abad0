/*
 * Requests room data through NetApi.requestRoom and reports the body to a ResultListener with the
 * caller's request code. Only the first argument is required. A missing second, third or fourth
 * argument is sent as "", so execute("id") makes the same request as execute("id", "", "", ""). A
 * failed call, a non-200 status or an empty body yields "". onPostExecute wraps the result under
 * "resultStr" before calling the listener.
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

public class LiveRoomRequestTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback		= null;

    private int				requestCode	= 0;

    public LiveRoomRequestTask(ResultListener iAscTaskCallBack, int requestCode) {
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
        NetResponse response = NetApi.requestRoom(strings[0], strings.length > 1 ? strings[1] : "", strings.length > 2 ? strings[2] : "", strings.length > 3 ? strings[3] : "");

        String content = null;

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            content = response.content;
        }
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        return content;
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
