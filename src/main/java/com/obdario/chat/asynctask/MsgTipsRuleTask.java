/*
 * Fetches the message tip rules between a user and a target user and parses them into a
 * MsgTipsRuleBean. Both ids come from the constructor, and loadData ignores its params.
 */
package com.obdario.chat.asynctask;

import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class MsgTipsRuleTask extends ApiAsyncTask<String, Integer, MsgTipsRuleBean> {
    private String targetUserId;
    private String userId;

    public MsgTipsRuleTask(TaskCallback<MsgTipsRuleBean> taskCallback, String userId, String targetUserId) {
        super(taskCallback);
        this.userId = userId;
        this.targetUserId = targetUserId;
    }

    @Override
    protected MsgTipsRuleBean loadData(String... params) throws JSONException {
        String body;
        NetResult.NetResponse response = NetApi.getMsgTipsRule(this.userId, this.targetUserId);
        // A failed or non-200 response becomes a null body, so the isEmpty check below returns
        // null both for failure and for an empty reply.
        if (!response.success || response.code != 200) {
            body = null;
        } else {
            body = response.content;
        }
        if (StringUtils.isEmpty(body)) {
            return null;
        }
        return this.jsonParser.fromJson(body, MsgTipsRuleBean.class);
    }
}
