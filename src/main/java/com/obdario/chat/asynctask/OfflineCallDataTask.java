/*
 * Fetches offline call data between a user and a target user and parses it into an
 * OfflineCallDataBean. Both ids come from the constructor, and loadData ignores its params.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.chat.data.bean.OfflineCallDataBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class OfflineCallDataTask extends ApiAsyncTask<Void, Integer, OfflineCallDataBean> {
    private String targetUserId;
    private String userId;

    public OfflineCallDataTask(TaskCallback<OfflineCallDataBean> taskCallback, String userId, String targetUserId) {
        super(taskCallback);
        this.userId = userId;
        this.targetUserId = targetUserId;
    }

    @Override
    protected OfflineCallDataBean loadData(Void... params) throws JSONException {
        NetResult.NetResponse response = NetApi.getOfflineCallData(this.userId, this.targetUserId);
        // A failed or non-200 response becomes null, so isNotEmpty rejects it together with an
        // empty body and the method returns null.
        String body = (!response.success || response.code != 200) ? null : response.content;
        if (StringUtil.isNotEmpty(body)) {
            return this.jsonParser.fromJson(body, OfflineCallDataBean.class);
        }
        return null;
    }
}
