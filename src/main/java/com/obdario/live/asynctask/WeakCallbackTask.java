/*
 * Calls NetApi.fetchByParam with a value set through setParam and reports the raw body under
 * "resultStr" to a listener held only by a weak reference. The task does not keep the listener
 * alive, so a listener garbage collected before onPostExecute runs is skipped without notice. The
 * request code both labels the callback and, when negative, suppresses it.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakCallbackTask extends AsyncTask<String, Integer, String> {

    /**
     * Weak, so a pending task does not keep the listener reachable.
     */
    private WeakReference<ResultListener> listenerRef;

    /**
     * Stays "" unless setParam is called before the task runs, since execution-time params are
     * ignored.
     */
    private String param = "";
    private int requestCode = -1;

    public WeakCallbackTask(ResultListener resultListener, int requestCode) {
        this.listenerRef = new WeakReference<>(resultListener);
        this.requestCode = requestCode;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(String result) {
        // notifyResult is protected, so a subclass can change delivery without overriding
        // onPostExecute.
        notifyResult(result);
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected String fetchInBackground(String... params) {
        String result;
        HttpNet.NetResponse response = NetApi.fetchByParam(this.param);
        if (response.success && response.statusCode == 200) {
            result = response.body;
        } else {
            result = null;
        }
        return StringUtils.isEmpty(result) ? "" : result;
    }

    protected void notifyResult(String result) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", result);
        ResultListener resultListener = null;
        // With a requestCode of -1, nothing is delivered even if the listener is still alive.
        if (this.requestCode > -1) {
            WeakReference<ResultListener> weakReference = this.listenerRef;
            if (weakReference != null) {
                resultListener = weakReference.get();
            }
            if (resultListener != null) {
                resultListener.onSuccess22(this.requestCode, hashMap);
            }
        }
    }

    /**
     * Returns this for chaining, e.g. new WeakCallbackTask(l, 7).setParam(id).
     */
    public WeakCallbackTask setParam(String param) {
        this.param = param;
        return this;
    }
}
