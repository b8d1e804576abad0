/*
 * Calls NetApi.warmUp on a background thread and always returns null as its result.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.callback.AsyncTaskCallback;

public class WarmUpAsyncTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public static long lastRunTime = 0;

    public WarmUpAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BaseBean doInBackground(String... strings) {
        NetApi.warmUp();
        return null;
    }

}
