/*
 * Looks up common tags by name, type and value for a user and parses the reply into a
 * CommonTagBean. The four query values are fixed at construction and passed unchanged to
 * NetApi.getCommonTags; loadData ignores its params. A failed request, non-200 status or empty
 * body gives null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class CommonTagFetchTask extends ApiAsyncTask<Void, Integer, CommonTagBean> {
    private String tagName;
    private String tagType;
    private String tagValue;
    private String userId;

    public CommonTagFetchTask(TaskCallback<CommonTagBean> taskCallback, String userId, String tagName, String tagType, String tagValue) {
        super(taskCallback);
        this.userId = userId;
        this.tagName = tagName;
        this.tagType = tagType;
        this.tagValue = tagValue;
    }

    @Override
    protected CommonTagBean loadData(Void... params) throws JSONException {
        NetResult.NetResponse response = NetApi.getCommonTags(this.userId, this.tagName, this.tagType, this.tagValue);
        if (response.success && response.code == 200) {
            String body = response.content;
            if (StringUtil.isNotEmpty(body)) {
                // Same bean type as the detail and default tag tasks, so one
                // TaskCallback<CommonTagBean> handler can serve all three.
                return this.jsonParser.fromJson(body, CommonTagBean.class);
            }
        }
        return null;
    }
}
