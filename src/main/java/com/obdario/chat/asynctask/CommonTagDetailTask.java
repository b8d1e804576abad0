/*
 * Requests the detail of one common tag for a user and parses the body into a CommonTagBean. The
 * user and tag ids are fixed at construction, and loadData ignores its params. It returns null
 * unless the request succeeds with HTTP 200 and a non-empty body.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class CommonTagDetailTask extends ApiAsyncTask<Void, Integer, CommonTagBean> {
    private String tagId;
    private String userId;

    public CommonTagDetailTask(TaskCallback<CommonTagBean> taskCallback, String userId, String tagId) {
        super(taskCallback);
        this.userId = userId;
        this.tagId = tagId;
    }

    @Override
    protected CommonTagBean loadData(Void... params) throws JSONException {
        NetResult.NetResponse response = NetApi.getCommonTagDetail(this.userId, this.tagId);
        if (response.success && response.code == 200) {
            String body = response.content;
            if (StringUtil.isNotEmpty(body)) {
                // There is no catch here, unlike ChatSquareListTask, so what happens on a
                // malformed body depends on JsonParser.fromJson.
                return this.jsonParser.fromJson(body, CommonTagBean.class);
            }
        }
        return null;
    }
}
