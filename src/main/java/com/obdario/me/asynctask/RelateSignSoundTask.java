/*
 * Sends the first execution parameter to the relate-sign-sound endpoint and parses the reply into
 * a RelateSignSoundBean with the inherited gson.
 */
package com.obdario.me.asynctask;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.StringHelper;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class RelateSignSoundTask extends BaseAsyncTask<String, Integer, RelateSignSoundBean> {

    public RelateSignSoundTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RelateSignSoundBean doInBackground(String... params) {
        // Requires at least one execution parameter; it is passed on unchanged.
        NetResult.NetResponse netResponse = NetApi.getRelateSignSound(params[0]);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }

        // A null or empty body returns null before gson is called.
        if (StringHelper.isEmpty(result)) {
            return null;
        }
        return gson.fromJson(result, RelateSignSoundBean.class);
    }
}
