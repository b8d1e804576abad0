/*
 * Sends a map of profile field names to values as a profile update and returns the reply as
 * SetUserInfoBean, with the sent map attached. The map is given at construction, and the execute
 * arguments are not read.
 */
package com.obdario.view.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;

public class SetUserInfoMapAsyncTask extends BaseAsyncTask<UserInfo, Void, SetUserInfoBean> {

    private HashMap<String, String> userInfoMap;

    public SetUserInfoMapAsyncTask(AsyncTaskCallback callback, HashMap<String, String> userInfoMap) {
        super(callback);
        this.userInfoMap = userInfoMap;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Takes UserInfo varargs only to fit the base type parameters; the request is built from
     * userInfoMap alone. A null map returns null with no request.
     */
    @Override protected SetUserInfoBean doInBackground(UserInfo... userInfos) {
        if (userInfoMap != null) {
            NetResult.NetResponse netResponse = NetApi.setUserInfoMap(userInfoMap);
            String response = null;
            if (netResponse.success && netResponse.statusCode == 200) {
                response = netResponse.content;
            }
            if (StringUtils.isEmpty(response)) {
                return null;
            }
            SetUserInfoBean userInfoBean = gson.fromJson(response, SetUserInfoBean.class);
            if (userInfoBean != null) {
                // The map that was sent is stored on the bean. The callback can then apply the
                // same values locally without keeping its own copy.
                userInfoBean.setMap(userInfoMap);
            }
            return userInfoBean;
        }
        return null;
    }

    /**
     * Skips super and calls doAfterAscTask only for a non-null result and callback. A failed
     * request therefore ends without notice.
     */
    @Override protected void onPostExecute(@NonNull SetUserInfoBean setUserInfoBean) {
        if (callback != null && setUserInfoBean != null) {
            callback.doAfterAscTask(setUserInfoBean);
        }
    }

}
