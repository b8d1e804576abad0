/*
 * Fetches PK initialisation data with no inputs and, when errno is 0, caches its "data" field in
 * user preferences under "pkInit". The full body always goes to a ResultListener under code 105.
 * Caching is a side effect: the listener gets the raw body whether or not it was cached.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkInitTask extends AsyncTask<String, Integer, String> {

    private ResultListener resultListener = null;

    public PkInitTask(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        // Task parameters are not read.
        HttpNet.NetResponse response = NetApi.getPkInit();
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // Only an empty result skips parsing; it reaches the listener as "".
        if (StringUtils.isEmpty(result)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // All three conditions must hold. With errno 0 but no "data", nothing is cached and
            // this code leaves any earlier stored value in place.
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                AppPrefs.commitUserString("pkInit", jsonObject.getString("data"));
            }
        } catch (JSONException ignored) {
        }
        // A body that is not JSON is still returned; the parse error is swallowed.
        return result;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onSuccess22(105, hashMap);
        }
    }
}
