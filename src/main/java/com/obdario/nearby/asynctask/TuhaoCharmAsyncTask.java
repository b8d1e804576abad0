/*
 * Requests the data with the fixed argument "1" and parses a non-empty reply with the inherited
 * jsonParser into a KXQTuhaoCharmBean. Any execute arguments are ignored, and a failed or empty
 * reply yields null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.KXQTuhaoCharmBean;

import org.json.JSONException;

/**
 * 获取土豪魅力数据异步线程类。
 */
public class TuhaoCharmAsyncTask extends ApiAsyncTask<String, String, KXQTuhaoCharmBean> {

    public TuhaoCharmAsyncTask(TaskCallback<KXQTuhaoCharmBean> callback) {
        super(callback);
    }

    @Override
    protected KXQTuhaoCharmBean doInBackground(String... params) throws JSONException {
        String response = null;
        NetResult.NetResponse rsp = NetApi.getTuhaoCharm("1");
        if (rsp.success && rsp.code == 200){
            response = rsp.body;
        }
        // Parsing is attempted only when a 200 reply has a non-empty body; every other case falls
        // through to null.
        if (StringUtils.isNotEmpty(response)) {
            return jsonParser.parse(response, KXQTuhaoCharmBean.class);
        }
        return null;
    }
}
