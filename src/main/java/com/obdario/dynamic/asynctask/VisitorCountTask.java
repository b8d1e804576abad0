/*
 * Loads the user's new-visitor count. doInBackground ignores its params, calls
 * NetApi.getVisitorNewCount with an empty string and parses a 200 body with the inherited gson;
 * onPostExecute hands a non-null bean to the constructor's AsyncTaskCallback.
 */
package com.obdario.dynamic.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class VisitorCountTask extends BaseAsyncTask<String, Integer, VisitorNewCountBean> {

    public VisitorCountTask(AsyncTaskCallback t) {
        super(t);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VisitorNewCountBean doInBackground(String... params) {

        String body = null;
        NetResult.NetResponse response = NetApi.getVisitorNewCount("");
        if (response.success && response.code == 200) {
            body = response.body;
        }
        // body stays null unless the request succeeded with status 200, so failures and empty
        // bodies both yield null.
        if (StringUtils.isEmpty(body)) {
            return null;
        }
        return gson.fromJson(body, VisitorNewCountBean.class);
    }

    @Override
    protected void onPostExecute(@NonNull VisitorNewCountBean visitorBean) {
        // visitorBean is null whenever doInBackground returned null, so this check is what skips
        // the callback after a failure.
        if (callback != null && visitorBean != null) {
            callback.doAfterAscTask(visitorBean);
        }
    }
}
