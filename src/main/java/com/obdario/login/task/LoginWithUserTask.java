/*
 * Background task that logs in with a credential plus a UserInfo and a mode through
 * NetApi.loginWithUser, parsing the reply into a LoginResultBean for its TaskCallback.
 */
package com.obdario.login.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

import java.net.HttpURLConnection;

public class LoginWithUserTask extends ApiAsyncTask<String, Integer, LoginResultBean> {

    private int mode;
    private UserInfo userInfo;
    private String credential;

    public LoginWithUserTask(String credential, int mode, UserInfo userInfo, TaskCallback<LoginResultBean> callback) {
        super(callback);
        this.credential = credential;
        this.mode = mode;
        this.userInfo = userInfo;
    }

    @Override
    protected LoginResultBean requestInBackground(String... params) throws JSONException {

        LoginResultBean verifyCodeLogin = null;
        // All three inputs come from the constructor; the execute params are not used, and mode is
        // passed on without being checked here.
        HttpNet.NetResult response = NetApi.loginWithUser(credential, userInfo, mode);
        // A bean is produced only for a successful HTTP 200 reply with a non-empty body; otherwise
        // null is returned.
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            String jsonText = response.content;
            if(StringUtils.isNotEmpty(jsonText)) {
                JsonParser parser = new JsonParser();
                verifyCodeLogin = parser.fromJson(jsonText, LoginResultBean.class);
            }
        }
        return verifyCodeLogin;
    }
}
