/*
 * Runs NetApi.fetchApiResult off the main thread with two string parameters and hands the body
 * back to a ResultListener under a caller-chosen request code. fetchInBackground turns any
 * transport failure, non-200 status or empty body into "", and it also blanks a JSON body whose
 * errno is set and is not "0". onPostExecute wraps the string in a map under "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiResultTask extends AsyncTask<String, Integer, String> {

    private ResultListener resultListener = null;

    /**
     * Echoed back unchanged as the first argument of onSuccess22, so one listener can tell several
     * tasks apart.
     */
    private int requestCode = 0;

    public ApiResultTask(ResultListener resultListener, int requestCode) {
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        JSONObject jsonObject;
        // params needs at least two elements; with fewer, ArrayIndexOutOfBoundsException is thrown
        // in the background step.
        HttpNet.NetResponse response = NetApi.fetchApiResult(params[0], params[1]);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // An empty result returns at once. Otherwise the body passes if it does not parse as a
        // JSON object, if errno is absent or empty, or if errno is "0": {"errno":0} passes because
        // optString gives "0", while {"errno":3} becomes "".
        if (StringUtils.isEmpty(result)) {
            return "";
        }
        // a non-zero errno is reported as an empty result
        return ((jsonObject = JsonUtils.parseJsonObject(result, false)) == null || !StringUtils.isNotEmpty(jsonObject.optString("errno")) || "0".equals(jsonObject.optString("errno"))) ? result : "";
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        // The map is the only payload; listeners read the body under "resultStr", where "" stands
        // for any failure.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onSuccess22(this.requestCode, hashMap);
        }
    }
}
