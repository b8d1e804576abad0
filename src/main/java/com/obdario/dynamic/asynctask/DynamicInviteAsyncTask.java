/*
 * Fetches invite details for the id given at construction and parses them into a
 * DynamicInviteResult.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * @Description 动态邀请信息获取
 * DynamicInviteResult:返回数据类型，
 */
public class DynamicInviteAsyncTask extends ApiAsyncTask<String, Integer, DynamicInviteResult> {

    private String inviteId;

    public DynamicInviteAsyncTask(String inviteId, TaskCallback<DynamicInviteResult> callback) {
        super(callback);
        this.inviteId = inviteId;
    }


    @Override
    protected DynamicInviteResult doInBackground(String... param) throws JSONException {
        NetResult.NetResponse response = NetApi.getDynamicInvite(inviteId);
        String json = null;
        if (response.success && response.code == 200) {
            json = response.body;
        }
        // Failures and empty bodies return null without reaching resultHandler.
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            JsonParser jsonParser = new JsonParser();
            DynamicInviteResult result = jsonParser.fromJson(json, DynamicInviteResult.class);
            // The parsed result passes through resultHandler inside doInBackground before it is
            // returned, so the handler runs before anything downstream receives the result.
            resultHandler.handle(result);
            return result;
        }
    }
}
