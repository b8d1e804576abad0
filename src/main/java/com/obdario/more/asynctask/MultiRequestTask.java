/*
 * Runs one of four query endpoints chosen by callbackType and returns the raw reply text to the
 * listener under "result", with that same type. Types 1001 to 1004 select the endpoint; any other
 * type makes no request.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 多种请求
 *
 */
public class MultiRequestTask extends AsyncTask<String, String, String> {

    private ResultListener listener = null;
    private int callbackType;

    public MultiRequestTask(ResultListener listener, int callbackType) {
        this.listener = listener;
        this.callbackType = callbackType;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse netResponse = null;
        // Both params are read up front even for the types that use only param1, so callers must
        // always pass at least two strings or indexing throws.
        String param1 = params[0];
        String param2 = params[1];
        if (callbackType == 1001) {
            netResponse = NetApi.queryById(param1);
        } else if (callbackType == 1002) {
            netResponse = NetApi.queryList("", param1, param2);
        } else if (callbackType == 1003) {
            netResponse = NetApi.queryRecord(param1);
        } else if (callbackType == 1004) {
            netResponse = NetApi.queryDetail(param1);
        }

        // An unknown type, for example 1005, leaves netResponse null, so the result stays "" and
        // the listener is still called with it.
        String result = "";
        if (netResponse != null && netResponse.success && netResponse.statusCode == 200) {
            result = netResponse.content;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (this.listener != null) {
            this.listener.onSuccess22(callbackType, map);
        }
    }
}
