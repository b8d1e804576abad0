/*
 * Fetches a raw string from NetApi.fetchResult with params[0] and params[1] and hands it unparsed
 * to a ResultListener under "result" with code 11.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.ResultListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class StringResultTask extends AsyncTask<String, Integer, String> {
    private WeakReference<ResultListener> viewRef;

    public StringResultTask(ResultListener resultListener) {
        this.viewRef = new WeakReference<>(resultListener);
    }

    @Override
    protected String doInBackground(String... params) {
        String body;
        NetResult.NetResponse response = NetApi.fetchResult(params[0], params[1]);
        // Failure, a non-200 status and a null body all become "", so the listener always gets a
        // non-null string; an empty string means either a failure or an empty reply.
        if (!response.success || response.code != 200 || (body = response.content) == null) {
            return "";
        }
        return body;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", result);
        if (this.viewRef != null) {
            ResultListener resultListener = this.viewRef.get();
            if (resultListener != null) {
                // Called for any listener that is still reachable, including after a failure.
                resultListener.onSuccess22(11, hashMap);
            }
        }
    }
}
