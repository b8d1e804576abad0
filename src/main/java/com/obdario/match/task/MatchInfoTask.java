/*
 * Fetches match info, logs the raw body, and parses it with gson into a BaseBean. The body is null
 * whenever the request failed or did not return code 200, and a missing or empty body gives a null
 * result.
 */
package com.obdario.match.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * 匹配info页面请求
 */
public class MatchInfoTask extends ApiAsyncTask<String, Integer, BaseBean> {

    /**
     * The callback is handed to ApiAsyncTask's constructor.
     */
    public MatchInfoTask(TaskCallback<BaseBean> callback) {
        super(callback);
    }



    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        String result = null;
        NetResult.NetResponse netResponse = NetApi.getMatchInfo();
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.content;
        }

        Logger.debug(tag, "result:" + result);

        if (StringUtils.isEmpty(result)) {
            return null;
        }
        return gson.fromJson(result, BaseBean.class);

    }
}
