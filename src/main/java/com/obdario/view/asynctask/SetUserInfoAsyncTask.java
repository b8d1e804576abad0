/*
 * Sends a UserInfo object to the server as a profile update and returns the reply as
 * SetUserInfoBean. After the request it blanks the comefrom field of the same object that was
 * sent. onPostExecute passes a non-null result to the callback and does nothing with null.
 */
package com.obdario.view.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringHelper;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;

public class SetUserInfoAsyncTask extends BaseAsyncTask<UserInfo, Void, SetUserInfoBean> {

    public SetUserInfoAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override protected SetUserInfoBean doInBackground(UserInfo... userInfos) {
        // Only the first UserInfo passed to execute is sent. With none, no request is made and
        // null is returned.
        if (userInfos.length > 0) {
            UserInfo userInfo = userInfos[0];
            NetResult.NetResponse netResponse = NetApi.setUserInfo(userInfo);
            String response = null;
            if (netResponse.success && netResponse.statusCode == 200) {
                response = netResponse.content;
            }
            if (StringUtils.isEmpty(response)) {
                return null;
            }
            SetUserInfoBean userInfoBean = gson.fromJson(response, SetUserInfoBean.class);
            // The comefrom value is cleared on the caller's own UserInfo after the request. A
            // later send of that same object therefore carries an empty comefrom.
            if (userInfo != null && StringHelper.isNotEmpty(userInfo.getComefrom())) {
                userInfo.setComefrom("");
            }
            return userInfoBean;
        }
        return null;
    }

    /**
     * Overrides the base post-execute step without calling super. The callback runs only when both
     * it and the result are non-null, so a failed update notifies no one.
     */
    @Override protected void onPostExecute(@NonNull SetUserInfoBean setUserInfoBean) {
        if (callback != null && setUserInfoBean != null) {
            callback.doAfterAscTask(setUserInfoBean);
        }
    }

}
