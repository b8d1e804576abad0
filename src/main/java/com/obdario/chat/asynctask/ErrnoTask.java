/*
 * Queries the server for an errno value for params[0] and passes it to a NewChatActivity listener
 * as code 9 under "result". A failed request or a JSON parse failure leaves the value at 0.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrnoTask extends AsyncTask<String, Integer, Integer> {
    /**
     * A strong reference, unlike the WeakReference used by the other listener tasks, so the
     * listener stays reachable until the task ends.
     */
    private ResultListener target;

    public ErrnoTask(ResultListener resultListener) {
        this.target = resultListener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int i = 0;
        NetResult.NetResponse response = NetApi.queryErrno(params[0]);
        if (response.success && response.code == 200) {
            try {
                // Any JSONException, including a missing "errno", falls back to 0, so 0 is also
                // what the listener gets on failure.
                i = (Integer) new JSONObject(response.content).get("errno");
            } catch (JSONException e) {
            }
        }
        return Integer.valueOf(i);
    }

    @Override
    protected void onPostExecute(Integer num) {
        if (this.target != null) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("result", num);
            // Listeners of any other type receive nothing.
            if (this.target instanceof NewChatActivity) {
                this.target.onSuccess22(9, hashMap);
            }
        }
    }
}
