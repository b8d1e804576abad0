package com.obdario.common.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows several users at once. The parameter is the query of their ids
 * ("userid[]=5&userid[]=9"); the listener gets the answer's body as "resultStr" under
 * REQUEST_CODE.
 */
public class BatchFollowAsyncTask extends AsyncTask<String, Integer, String> {
    public static final int REQUEST_CODE = 100;
    private final ResultListener listener;

    public BatchFollowAsyncTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuilder ids = new StringBuilder();
        for (String pair : params[0].split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0 && eq + 1 < pair.length()) {
                ids.append(ids.length() == 0 ? "" : ",").append(pair.substring(eq + 1));
            }
        }
        NetResult.NetResponse response = NetApi.batchFollow(ids.toString());
        return response.success && response.code == 200 ? response.body : null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("resultStr", result);
            listener.onSuccess22(REQUEST_CODE, map);
        }
    }
}
