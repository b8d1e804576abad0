/*
 * Processes a family invite using two execute arguments and the invite code from the constructor,
 * then parses the body into an InviteFamilyCardBean. A parsed bean goes to the inherited
 * resultHandler on the background thread before it is returned to ApiAsyncTask. An empty or failed
 * response returns null and skips the handler.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * <p>================================================<p>
 * <p>                                                <p>
 * <p>  家族邀请码
 * <p>
 * <p>================================================<p>
 */
public class InviteFamilyCardTask extends ApiAsyncTask<String, Integer, InviteFamilyCardBean> {

    private String inviteCode;

    public InviteFamilyCardTask(TaskCallback<InviteFamilyCardBean> callback, String invite_code) {
        super(callback);
        inviteCode = invite_code;
    }

    @Override
    protected InviteFamilyCardBean doInBackground(String... params) {
        String result = null;
        // Needs at least two params; the invite code is always the third argument.
        NetResult.NetResponse response = NetApi.processFamilyInvite(params[0], params[1], inviteCode);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        InviteFamilyCardBean bean = jsonParser.parse(result, InviteFamilyCardBean.class);
        // Runs in doInBackground, so the handler runs off the main thread and before the callback
        // sees the result.
        if (bean != null) {
            resultHandler.handle(bean);
        }
        return bean;
    }
}
