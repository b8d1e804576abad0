/*
 * Queries the visitor count and reports it to a weakly held ResultListener under "visitorNum",
 * along with the request type from the constructor.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class VisitorNumTask extends AsyncTask<String, Void, String> {

    private WeakReference<ResultListener> listenerRef;
    private int requestType = 0;

    public VisitorNumTask(ResultListener resultListener, int requestType) {
        listenerRef = new WeakReference<ResultListener>(resultListener);
        this.requestType = requestType;
    }

    @Override
    protected String doInBackground(String... args) {
        // 查询访问者个数
        NetResult.NetResponse response = NetApi.getVisitorNum();
        // A failed or non-200 response yields the string "0"; a successful one returns the body as
        // it is.
        return response.success && response.code == 200 ? requestType == 1001 ? response.data : response.data : "0";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> datamap = new HashMap<String, Object>();
        datamap.put("visitorNum", result);
        // No notification is sent when the listener has been collected.
        if (listenerRef != null) {
            ResultListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSuccess22(requestType, datamap);
            }
        }
    }
}
