package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server which room a video call runs in (params: room id); the answer goes to the listener under the caller's code, as "resultStr".
 */
public class LiveCallRoomTask extends AsyncTask<String, Integer, String> {
    private final ResultListener callback;
    private final int requestCode;
    private final String callId;
    public LiveCallRoomTask(ResultListener callback, int requestCode, String callId) {
        super();
        this.callback = callback;
        this.requestCode = requestCode;
        this.callId = callId;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.liveCallRoom(params[0], callId);
        // A failed request or a non-200 status gives "".
        return response != null && response.success && response.statusCode == 200 && response.content != null ? response.content : "";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if (callback != null) {
            callback.onSuccess22(requestCode, resultMap);
        }
    }
}
