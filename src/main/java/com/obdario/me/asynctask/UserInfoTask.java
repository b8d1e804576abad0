/*
 * Fetches a user's profile for the constructor's user id, parses the body with UserInfoParser, and
 * places the resulting UserInfo in the data field of a new UserInfoResult. Execution parameters
 * are not read.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringHelper;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.data.parser.UserInfoParser;

import org.json.JSONException;

public class UserInfoTask extends ApiAsyncTask<String, Integer, UserInfoResult> {

    private String userId;

    public UserInfoTask(String userId, TaskCallback<UserInfoResult> taskCallback) {
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected UserInfoResult doInBackground(String... params) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getUserInfo(userId);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        // Any non-empty body is wrapped, so the returned object is non-null even when the parser
        // returns null; only a failed, non-200 or empty response returns null.
        if (!StringHelper.isEmpty(result)) {
            UserInfoParser parser = new UserInfoParser();
            UserInfo userInfo = parser.parseUserInfo(result);
            UserInfoResult userInfoResult = new UserInfoResult();
            userInfoResult.data = userInfo;
            return userInfoResult;
        }
        return null;
    }
}
