/*
 * Runs NetApi.inviteAvatarVerify in the background with one string argument. A successful body is
 * parsed into InviteAvatarVerifyBean using the gson instance inherited from ApiAsyncTask.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class InviteAvatarVerifyTask extends ApiAsyncTask<String, Integer, InviteAvatarVerifyBean> {

    public InviteAvatarVerifyTask(TaskCallback<InviteAvatarVerifyBean> callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected InviteAvatarVerifyBean doInBackground(String... params) {
        // Only params[0] is used; extra arguments are ignored, and passing none yields null.
        if (params.length < 1) {
            return null;
        }
        NetResult.NetResponse response = NetApi.inviteAvatarVerify(params[0]);
        String responseString = null;
        // Null is returned, not an error, when the request failed, the status is other than 200,
        // or the body is empty.
        if (response.success && response.statusCode == 200) {
            responseString = response.body;
        }

        if (StringUtils.isEmpty(responseString)) {
            return null;
        }
        return gson.fromJson(responseString, InviteAvatarVerifyBean.class);
    }
}
