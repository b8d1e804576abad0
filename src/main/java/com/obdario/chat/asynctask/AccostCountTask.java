/*
 * Requests the accost count through NetApi on the background thread and parses the body into an
 * AccostCountBean. runInBackground returns that bean to the ApiAsyncTask base, which was given the
 * callback in the constructor.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.entity.AccostCountBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * AccostCountTask  搭讪次数请求接口
 *
 */
public class AccostCountTask extends ApiAsyncTask<String, String, AccostCountBean> {

    public AccostCountTask(TaskCallback<AccostCountBean> callback) {
        super(callback);
    }

    @Override
    protected AccostCountBean runInBackground(String... strings) throws JSONException {
        NetResult.NetResponse nr = NetApi.getAccostCount();
        String content = null;
        // The body is kept only when the request succeeded and the HTTP code is exactly 200. Any
        // other code leaves content null.
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        if ((StringUtils.isNotEmpty(content))) {
            return jsonParser.parse(content, AccostCountBean.class);
        }
        // Null stands for a failed request and for an empty body alike, so the return value cannot
        // tell the two apart.
        return null;
    }
}
