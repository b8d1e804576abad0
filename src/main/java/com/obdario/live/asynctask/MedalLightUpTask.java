package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks how a medal is lit up (params: medal id, user id, extra). The listener gets code 12 with
 * "errno" (Integer; -1 when the request failed), the medal's "name", "image" and "id", and on
 * success "result" (the gifts that light it, as a JSON array) and "sumgold" (their total price).
 */
public class MedalLightUpTask extends AsyncTask<String, Integer, Map<String, Object>> {
    public static final int REQUEST_LIGHT_UP = 12;

    private final ResultListener callback;

    public MedalLightUpTask(Context context, ResultListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("errno", -1);
        NetResult.NetResponse response = NetApi.lightUpMedal(params[0], params[1], params.length > 2 ? params[2] : "");
        if (response != null && response.success && response.statusCode == 200 && response.content != null) {
            try {
                JSONObject json = new JSONObject(response.content);
                resultMap.put("errno", json.optInt("errno", -1));
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    resultMap.put("name", data.optString("name"));
                    resultMap.put("image", data.optString("image"));
                    resultMap.put("id", data.optString("id"));
                    JSONArray gifts = data.optJSONArray("gifts");
                    resultMap.put("result", gifts == null ? "[]" : gifts.toString());
                    resultMap.put("sumgold", data.optString("sumgold"));
                }
            } catch (Exception e) {
                resultMap.put("errno", -1);
            }
        }
        return resultMap;
    }

    @Override
    protected void onPostExecute(Map<String, Object> resultMap) {
        if (callback != null) {
            callback.onSuccess22(REQUEST_LIGHT_UP, resultMap);
        }
    }
}
