/*
 * Fetches the matching rules and parses them with gson into a MatchRuleBean. It returns null when
 * the request fails, the code is not 200, or the body is empty.
 */
package com.obdario.match.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * 匹配规则请求
 */
public class MatchRuleTask extends ApiAsyncTask<String, Integer, MatchRuleBean> {

    public MatchRuleTask(TaskCallback<MatchRuleBean> callback) {
        super(callback);
    }



    @Override
    protected MatchRuleBean doInBackground(String... strings) throws JSONException {
        String result = null;
        NetResult.NetResponse netResponse = NetApi.getMatchRule();
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.content;
        }

        if (StringUtils.isEmpty(result)) {
            return null;
        }
        return gson.fromJson(result, MatchRuleBean.class);

    }
}
