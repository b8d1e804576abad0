/*
 * Fetches the default set of common tags, with no user or query input, and parses the body into a
 * CommonTagBean. It returns null when the request fails, the status is not 200 or the body is
 * empty.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class DefaultCommonTagTask extends ApiAsyncTask<Void, Integer, CommonTagBean> {
    public DefaultCommonTagTask(TaskCallback<CommonTagBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected CommonTagBean loadData(Void... params) throws JSONException {
        // No arguments are sent, so every instance issues the same request.
        NetResult.NetResponse response = NetApi.getDefaultCommonTags();
        if (response.success && response.code == 200) {
            String body = response.content;
            if (StringUtil.isNotEmpty(body)) {
                return this.jsonParser.fromJson(body, CommonTagBean.class);
            }
        }
        return null;
    }
}
