package com.obdario.invite.task;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;
import com.obdario.promote.bean.KXQInviteResultBean;

/**
 * Loads one page of an invitation list. Params: type ("invite" or "income"), offset, limit.
 * Null (a network error) unless the server answered 200 with a body.
 */
public class InviteListTask extends ApiAsyncTask<String, Integer, KXQInviteResultBean> {

    public InviteListTask(TaskCallback<KXQInviteResultBean> callback) {
        super(callback);
    }

    @Override
    protected KXQInviteResultBean doInBackground(String... params) {
        HttpConnector.StringResult result = NetApi.call("user", "/getinvitelist.php",
                "type", params[0], "offset", params[1], "limit", params[2]);
        if (result.success && result.code == 200 && result.body != null && !result.body.isEmpty()) {
            return jsonParser.fromJson(result.body, KXQInviteResultBean.class);
        }
        return null;
    }
}
