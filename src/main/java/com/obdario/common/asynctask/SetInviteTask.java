/*
 * Submits an invite for the target id given at construction and parses the answer into a
 * SetInviteBean; the execute arguments are not read.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.entity.SetInviteBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

/**
 * 邀请码
 */
public class SetInviteTask extends ApiAsyncTask<String, Integer, SetInviteBean> {

    private String targetId;

    public SetInviteTask(String targetId, TaskCallback<SetInviteBean> callback) {
        super(callback);
        this.targetId = targetId;
    }

    @Override
    protected SetInviteBean doInBackground(String... strings) {
        NetResponse response = NetApi.setInvite(targetId);
        // A failed request, a status other than 200 and an empty body all return null, so callers
        // cannot tell them apart.
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            String result = response.content;
            if (StringUtils.isEmpty(result)) {
                return null;
            }
            return parser.parse(result, SetInviteBean.class);
        }

        return null;
    }
}
