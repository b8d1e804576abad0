package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.obdario.callback.ResultListener;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the coin products for the user's payment style. The answer text goes to the listener under
 * "result" with the actionId given ("" after a failed request).
 */
public class RechargeListTask extends AsyncTask<Void, Void, String> {

    private final String paymentStyle;
    private final ResultListener listener;
    private final int actionId;

    public RechargeListTask(String paymentStyle, ResultListener listener, int actionId) {
        this.paymentStyle = paymentStyle;
        this.listener = listener;
        this.actionId = actionId;
    }

    public RechargeListTask executeTask() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
        return this;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpConnector.StringResult result = NetApi.call("payment", "/getrechargelist.php",
                "payment_style", paymentStyle == null ? "" : paymentStyle);
        return result.success && result.code == 200 && result.body != null ? result.body : "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        listener.onSuccess22(actionId, map);
    }
}
