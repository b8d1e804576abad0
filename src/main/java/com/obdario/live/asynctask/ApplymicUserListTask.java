package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the users applying for the mic of a live room (params: room id, PK type); the answer goes to the listener under ApplymicUserFragment.REQUEST_LIST.
 */
public class ApplymicUserListTask extends AsyncTask<String, Integer, String> {
    private final ResultListener callback;

    public ApplymicUserListTask(ResultListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.getApplymicUsers(params[0], params[1]);
        // A failed request or a non-200 status gives "".
        return response != null && response.success && response.statusCode == 200 && response.content != null ? response.content : "";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if (callback != null) {
            callback.onSuccess22(com.obdario.live.Fragment.ApplymicUserFragment.REQUEST_LIST, resultMap);
        }
    }
}
