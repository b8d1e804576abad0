/*
 * Sets a remark name for a user on the server. When the reply's errno is 0, it also writes the
 * same name to the local UserDao chosen by the user id stored in shared preferences. Parameters
 * arrive as execute(userId, remarkName).
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.SetRemarkBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.user.db.UserDao;
import com.dorrerel.tools.SharePreferenceHelp;

public class SetRemarkTask extends BaseAsyncTask<String, Integer, SetRemarkBean> {

    public SetRemarkTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetRemarkBean doInBackground(String... params) {
        final String userId = params[0];
        // Requires two parameters; the remark name itself is not checked and may be empty.
        final String remarkName = params[1];
        SetRemarkBean result = null;
        // An empty target user id skips the request and returns null.
        if (!TextUtils.isEmpty(userId)) {
            NetResult.NetResponse netResponse = NetApi.setRemark(userId, remarkName);
            String postResult = null;
            if (netResponse.success && netResponse.code == 200) {
                postResult = netResponse.body;
            }
            if (StringHelper.isEmpty(postResult)) {
                return result;
            }
            result = gson.fromJson(postResult, SetRemarkBean.class);
            // With errno 0 the local record is updated; any other value returns the bean with no
            // local change.
            if (result.getErrno() == 0) {
                // The DAO is keyed by the "userid" preference value, not by the target user id
                // passed in.
                UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
                if (userDao != null) {
                    userDao.updateUserFlag(userId, remarkName);
                }
            }
        }
        return result;
    }
}
