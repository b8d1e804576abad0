/*
 * Downloads the current user's medal list with two parameters, stores the "data" array as a string
 * in per-user preferences, and tells a MyMedalDialog listener whether the store happened.
 * fetchInBackground returns true only when the reply parses, has errno 0 and has "data".
 * onPostExecute sends that flag under "suc" with code 1; other listener types receive nothing.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMedalListTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;

    private ResultListener resultListener = null;

    /**
     * Read from shared preferences once in the constructor, so the cache key uses the user signed
     * in when the task was created, not when it runs.
     */
    private String userId = "";

    public MyMedalListTask(Context context, ResultListener resultListener) {
        this.resultListener = resultListener;
        this.context = context;
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected Boolean fetchInBackground(String... params) {
        JSONObject jsonObject;
        HttpNet.NetResponse response = NetApi.getMyMedalList(params[0], params[1]);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // Any of these failures returns false before errno is read, so getInt below only sees an
        // errno that is present.
        if (StringUtils.isEmpty(result) || (jsonObject = JsonUtils.parseJsonObject(result, false)) == null || !jsonObject.has("errno")) {
            return false;
        }
        try {
            // An errno given as the numeric string "0" also passes, since getInt converts it.
            if (jsonObject.getInt("errno") != 0 || !jsonObject.has("data")) {
                return false;
            }
            // cache the medal list per user
            AppPrefs.commitUserString("liveMyMedalList" + this.userId, jsonObject.getJSONArray("data").toString());
            // For a userId of "42", the list is stored under "liveMyMedalList42".
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(Boolean success) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("suc", success);
        ResultListener resultListener = this.resultListener;
        // The flag reaches only a MyMedalDialog listener; any other listener type is skipped.
        if (resultListener != null && (resultListener instanceof MyMedalDialog)) {
            resultListener.onSuccess22(1, hashMap);
        }
    }
}
