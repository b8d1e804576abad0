/*
 * Joins a live room through NetApi.joinLiveRoom with three parameters. The raw body, or "" on
 * failure, is reported under "resultStr" with the fixed request code 102, and it is logged at
 * debug level before the callback.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

public class JoinLiveRoomTask2 extends AsyncTask<String, Integer, String> {
    /**
     * Log tag used only by the debug line in onPostExecute.
     */
    private static final String TAG = "JoinLiveRoomAsynctask";

    private ResultListener resultListener = null;

    public JoinLiveRoomTask2(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        // params must hold at least three elements; fewer throws ArrayIndexOutOfBoundsException.
        HttpNet.NetResponse response = NetApi.joinLiveRoom(params[0], params[1], params[2]);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        return StringUtils.isEmpty(result) ? "" : result;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        // Logs the full body, including "" for failures.
        AppLogs.debug(TAG, "result=" + result);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            // Fixed code 102, independent of how the task was created.
            resultListener.onSuccess22(102, hashMap);
        }
    }
}
