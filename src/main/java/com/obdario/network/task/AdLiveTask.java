package com.obdario.network.task;

import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.find.entity.AdLiveBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * Loads the ad shown on a live-list tab (params[0]: the tab name, the ad's position).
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
            com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(response).getAsJsonObject();
            com.google.gson.JsonObject data = new com.google.gson.JsonObject(); // the tab's ads are the banners
            data.add("ad_info", answer.get("data"));
            answer.add("data", data);
            return gson.fromJson(answer, AdLiveBean.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
    }
}
