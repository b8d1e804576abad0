package com.obdario.network.task;

import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.find.entity.AdLiveBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * Loads the ads shown on a live-list tab (params[0]: the tab name, the ads' position): its banners and its TV slot.
 */
public class AdLiveTask extends BaseAsyncTask<String, Integer, AdLiveBean> {

    public AdLiveTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected AdLiveBean doInBackground(String... params) {
        NetResult.NetResponse rsp = NetApi.getAdInfo(params.length > 0 ? params[0] : "");
        String response = rsp.success && rsp.code == 200 ? rsp.body : null;
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        try {
            return gson.fromJson(response, AdLiveBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
