/*
 * Fetches one user's info, narrowed by the filter string, and returns it to the TaskCallback as a
 * UserInfo; both the user id and the filter are fixed at construction. The execute arguments are
 * not read. A failed, non-200 or empty response returns null. Otherwise the body is parsed through
 * BaseBeanRequestTask.parseJson.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.user.model.UserInfo;

public class UserInfoByIdTask extends ApiAsyncTask<String, Integer, UserInfo> {

    private String userId;
    private String filter;

    public UserInfoByIdTask(String userId, String filter, TaskCallback<UserInfo> callback) {
        super(callback);

        this.userId = userId;
        this.filter = filter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserInfo doInBackground(String... args) {

        NetResult.NetResponse response = NetApi.getUserInfoWithFilter(userId, filter);
        String result = response.success && response.code == 200 ? response.data : null;

        // Stays null unless there is a body to parse.
        UserInfo userInfo = null;
        if (!StringUtils.isEmpty(result)) {
            userInfo = BaseBeanRequestTask.parseJson(result, UserInfo.class);
        }
        return userInfo;
    }
}
