package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the token that lets an applicant onto the mic (params: room id, user id); the answer goes to the listener under ApplymicUserFragment.REQUEST_ROOM_TOKEN.
 */
public class ApplymicRoomTokenTask extends AsyncTask<String, Integer, String> {
    private final ResultListener callback;

    public ApplymicRoomTokenTask(ResultListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.getApplymicRoomToken(params[0], params[1]);
        // A failed request or a non-200 status gives "".
        return response != null && response.success && response.statusCode == 200 && response.content != null ? response.content : "";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if (callback != null) {
            callback.onSuccess22(com.obdario.live.Fragment.ApplymicUserFragment.REQUEST_ROOM_TOKEN, resultMap);
        }
    }
}
