package com.obdario.more.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.callback.ResultListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the nobility levels on sale (of the given privilege type) and keeps the answer
 * ("NOBLE_INFOS", which the privilege screen builds its pages from). The listener hears action 3
 * (refresh) with "suc": whether a new answer was kept.
 */
public class NobleInfoTask extends AsyncTask<Void, Void, Boolean> {

    public static final String KEY_NOBLE_INFOS = "NOBLE_INFOS";
    public static final int ACTION_REFRESH = 3;

    private final ResultListener listener;
    private final String type;

    public NobleInfoTask(ResultListener listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    public NobleInfoTask executeTask() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpConnector.StringResult result = NetApi.call("user", "/getnobleinfo.php", "type", type == null ? "" : type);
        if (!result.success || result.code != 200 || TextUtils.isEmpty(result.body)) {
            return false;
        }
        try {
            if (new JSONObject(result.body).optInt("errno", -1) != 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(KEY_NOBLE_INFOS, result.body);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean kept) {
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("suc", kept);
        listener.onSuccess22(ACTION_REFRESH, map);
    }
}
