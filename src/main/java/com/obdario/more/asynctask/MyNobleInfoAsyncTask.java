package com.obdario.more.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.callback.ResultListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the signed-in user's nobility and keeps the answer per user ("MY_NOBLE_INFO" + user id),
 * which "my nobility" shows. The listener hears action 1 (refresh) after a new answer was kept.
 */
public class MyNobleInfoAsyncTask extends AsyncTask<Void, Void, Boolean> {

    public static final int ACTION_REFRESH = 1;

    private final ResultListener listener;

    public MyNobleInfoAsyncTask(ResultListener listener) {
        this.listener = listener;
    }

    public MyNobleInfoAsyncTask executeTask(Void... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String userId = ApplicationBase.getUserInfo().getUserid();
        NetResult.NetResponse response = NetApi.getMyNoble(userId);
        if (!response.success || response.code != 200 || TextUtils.isEmpty(response.body)) {
            return false;
        }
        try {
            if (new JSONObject(response.body).optInt("errno", -1) != 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("MY_NOBLE_INFO" + userId, response.body);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean kept) {
        Map<String, Object> map = new HashMap<>();
        map.put("suc", kept);
        if (listener == null) {
            return;
        }
        if (kept) {
            listener.onSuccess22(ACTION_REFRESH, map);
        } else {
            listener.onFailure2(ACTION_REFRESH, map);
        }
    }
}
