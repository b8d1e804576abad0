/*
 * Sends a single request for params[0] through NetApi.sendNetRequest and then notifies a
 * FastCallBack with code 1. doInBackground returns null, so the callback always receives a null
 * response and only learns that the request finished.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class NetRequestTask extends AsyncTask<String, Integer, NetResult.NetResponse> {
    private FastCallBack resultCallback;

    public NetRequestTask(FastCallBack fastCallBack) {
        this.resultCallback = fastCallBack;
    }

    @Override
    protected NetResult.NetResponse doInBackground(String... params) {
        NetApi.sendNetRequest(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(NetResult.NetResponse netResponse) {
        if (this.resultCallback != null) {
            // The callback runs before the superclass onPostExecute.
            this.resultCallback.onCallBack(1, netResponse);
        }
        super.onPostExecute(netResponse);
    }
}
