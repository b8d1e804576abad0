package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes an applicant off the mic list of a room (params: room id, user id); the answer goes to the listener under ApplymicUserFragment.REQUEST_REMOVE.
 */
public class RemoveApplymicUserTask extends AsyncTask<String, Integer, String> {
    private final ResultListener callback;

    public RemoveApplymicUserTask(ResultListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.removeApplymicUser(params[0], params[1]);
        // A failed request or a non-200 status gives "".
        return response != null && response.success && response.statusCode == 200 && response.content != null ? response.content : "";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if (callback != null) {
            callback.onSuccess22(com.obdario.live.Fragment.ApplymicUserFragment.REQUEST_REMOVE, resultMap);
        }
    }
}
