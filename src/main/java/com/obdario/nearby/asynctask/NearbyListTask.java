/*
 * Loads the nearby list described by a NearlistRequest and passes the raw body to a ResultListener
 * as "resultStr", with "isLocalRefresh" copied from the request. doInBackground does not read its
 * arguments; everything comes from the constructor. A failed, non-200 or empty response is
 * delivered as an empty string.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.model.bean.NearlistRequest;

import java.util.HashMap;
import java.util.Map;

public class NearbyListTask extends AsyncTask<String, Integer, String> {

    public static final String TAG = "GetNearbyInfoAsynctask";

    private ResultListener listener;
    private int requestType;
    private NearlistRequest request;

    public NearbyListTask(ResultListener resultListener, int requestType, NearlistRequest request) {
        listener = resultListener;
        this.requestType = requestType;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... args) {
        NetResult.NetResponse response = NetApi.getNearlist(request);
        String result = response.success && response.code == 200 ? response.data : null;
        if (StringUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("resultStr", result);
        // A null request reports false for isLocalRefresh rather than failing here.
        dataMap.put("isLocalRefresh", request != null && request.isLocalRefresh());
        if (listener != null) {
            listener.onSuccess22(requestType, dataMap);
        }
    }
}
