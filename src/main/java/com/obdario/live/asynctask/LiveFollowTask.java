package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows a user from a live room's user card (params: user id, room id). The listener gets code 101
 * with "errno" ("0" on success, as a string) and "isfollowed", the new follow state.
 */
public class LiveFollowTask extends AsyncTask<String, Integer, Map<String, Object>> {
    public static final int REQUEST_FOLLOW = 101;

    private final ResultListener callback;

    public LiveFollowTask(ResultListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        NetResult.NetResponse response = NetApi.liveFollow(params[0], params.length > 1 ? params[1] : "");
        if (response != null && response.success && response.statusCode == 200 && response.content != null) {
            try {
                JSONObject json = new JSONObject(response.content);
                resultMap.put("errno", json.optString("errno"));
                resultMap.put("content", json.optString("content"));
                JSONObject data = json.optJSONObject("data");
                resultMap.put("isfollowed", data != null ? data.optString("isfollowed") : json.optString("isfollowed"));
            } catch (Exception e) {
                // an unreadable answer is reported without errno
            }
        }
        return resultMap;
    }

    @Override
    protected void onPostExecute(Map<String, Object> resultMap) {
        if (callback != null) {
            callback.onSuccess22(REQUEST_FOLLOW, resultMap);
        }
    }
}
