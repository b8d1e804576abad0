package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.obdario.callback.ResultListener;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the signed-in user's balances. The parameter names the fields wanted, comma-separated
 * ("goldcoin", "goldcoin,jifen"). The answer object goes to the listener under "result" with the
 * actionId given; a failed request goes to onFailure2.
 */
public class GoldCoinTask extends AsyncTask<String, Void, JSONObject> {

    private final ResultListener listener;
    private final int actionId;

    public GoldCoinTask(ResultListener listener, int actionId) {
        this.listener = listener;
        this.actionId = actionId;
    }

    public GoldCoinTask executeTask(String... fields) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, fields);
        return this;
    }

    public GoldCoinTask start(String[] fields) {
        return executeTask(fields);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String fields = params.length > 0 ? params[0] : "goldcoin";
        HttpConnector.StringResult result = NetApi.call("user", "/getusercoin.php", "fields", fields);
        if (!result.success || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result.body);
            return json.optInt("errno", -1) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (result == null) {
            listener.onFailure2(actionId, map);
        } else {
            listener.onSuccess22(actionId, map);
        }
    }
}
