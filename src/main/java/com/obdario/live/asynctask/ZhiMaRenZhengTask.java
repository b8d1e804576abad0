/*
 * Sends a five- or six-field request through NetApi.liveZhiMaRenZheng. The raw body, or "" on
 * failure, is logged and then reported under "resultStr" with the request code given at
 * construction.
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

public class ZhiMaRenZhengTask extends AsyncTask<String, Integer, String> {
    /**
     * Public log tag, used here only in onPostExecute.
     */
    public static final String TAG = "LiveZhiMaRenZhengAsynctask";

    private ResultListener resultListener = null;

    private int requestCode = 0;

    public ZhiMaRenZhengTask(ResultListener resultListener, int requestCode) {
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    /**
     * params needs at least five elements; with fewer, indexing throws
     * ArrayIndexOutOfBoundsException before any request. With exactly five, the sixth argument is
     * "".
     */
    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        // the sixth parameter is optional
        HttpNet.NetResponse response = NetApi.liveZhiMaRenZheng(params[0], params[1], params[2], params[3], params[4], params.length > 5 ? params[5] : "");
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // Transport failure, a non-200 status and an empty body all reach the listener as "".
        if (StringUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        // The logged text is the same string the listener gets.
        AppLogs.debug(TAG, "result:" + result);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onSuccess22(this.requestCode, hashMap);
        }
    }
}
