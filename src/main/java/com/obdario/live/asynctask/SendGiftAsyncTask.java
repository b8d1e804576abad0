package com.obdario.live.asynctask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.ResultListener;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets the gifts to send to light a medal for a user (params: medal id, target user id, extra). The
 * listener gets code 1 with "errno" (Integer; 619 when the sender's coins are short, -1 when the
 * request failed) and "gifts", the list of gifts to send.
 */
public class SendGiftAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {
    public static final int REQUEST_GIFTS = 1;

    private final ResultListener callback;

    public SendGiftAsyncTask(ResultListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("errno", -1);
        List<Gift> gifts = new ArrayList<Gift>();
        resultMap.put("gifts", gifts);
        NetResult.NetResponse response = NetApi.getMedalGifts(params[0], params[1], params.length > 2 ? params[2] : "");
        if (response != null && response.success && response.statusCode == 200 && response.content != null) {
            try {
                JSONObject json = new JSONObject(response.content);
                resultMap.put("errno", json.optInt("errno", -1));
                JSONObject data = json.optJSONObject("data");
                JSONArray array = data != null ? data.optJSONArray("gifts") : json.optJSONArray("data");
                if (array != null) {
                    List<Gift> parsed = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Gift>>() {
                    }.getType());
                    if (parsed != null) {
                        gifts.addAll(parsed);
                    }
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
            callback.onSuccess22(REQUEST_GIFTS, resultMap);
        }
    }
}
