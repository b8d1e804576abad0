/*
 * Submits the string in strings[0] through NetApi.submitInfo and hands the raw reply body to a
 * ResultListener. The body is sent under key "result", tagged with the type given at construction.
 * The listener is held only weakly, so a listener that has already been collected simply gets no
 * callback.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CallbackAsyncTask extends AsyncTask<String, String, String> {

    /**
     * A weak reference keeps the task from holding its listener in memory while the request is
     * running.
     */
    private WeakReference<ResultListener> callbackRef;
    private int callbackType;

    public CallbackAsyncTask(ResultListener callback, int callbackType) {
        this.callbackRef = new WeakReference<>(callback);
        this.callbackType = callbackType;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Starting from "" means a failed or non-200 request is delivered as an empty result
        // string rather than null.
        String response = "";
        NetResult.NetResponse rsp = NetApi.submitInfo(strings[0]);
        if (rsp != null && rsp.success && rsp.code == 200){
            response = rsp.body;
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("result",result);//返回接口信息
        if(callbackRef != null){
            if(callbackRef.get() != null){
                callbackRef.get().onSuccess22(callbackType,callbackMap);
            }
        }
    }

}
