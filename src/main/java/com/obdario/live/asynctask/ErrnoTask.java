/*
 * Sends a recommend request with three parameters through NetApi.recommend. Only the numeric
 * errno, plus a fixed content text, goes to a ResultListener under code 130; the rest of the body
 * is discarded.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrnoTask extends AsyncTask<String, Integer, Integer> {

    private ResultListener resultListener = null;
    /**
     * Preset text that nothing in this class replaces, so it is sent with every result, including
     * success.
     */
    private String content = "推荐失败";

    public ErrnoTask(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected Integer fetchInBackground(String... params) {
        // params must hold at least three elements.
        HttpNet.NetResponse response = NetApi.recommend(params[0], params[1], params[2]);
        if (response.success && response.statusCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.body);
                if (jsonObject.has("errno")) {
                    // getInt also accepts a numeric string such as "0"; a non-numeric errno throws
                    // and maps to -1.
                    return jsonObject.getInt("errno");
                }
                return -1;
            } catch (JSONException ignored) {
                return -1;
            }
        }
        // -1 means transport failure, a non-200 status, an unparsable body or a missing errno key.
        return -1;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(Integer errno) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("errno", errno);
        hashMap.put("content", this.content);
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onSuccess22(130, hashMap);
        }
    }
}
