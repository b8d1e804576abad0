/*
 * Background task that logs in with a code credential through NetApi.loginWithCode and parses the
 * reply into a LoginResultBean for its TaskCallback.
 */
package com.obdario.login.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import org.json.JSONException;

import java.net.HttpURLConnection;

public class LoginRequestTask extends ApiAsyncTask<String, Integer, LoginResultBean> {

    private String credential;

    public LoginRequestTask(String credential, TaskCallback<LoginResultBean> callback) {
        super(callback);
        this.credential = credential;
    }

    @Override
    protected LoginResultBean requestInBackground(String... params) throws JSONException {

        LoginResultBean verifyCodeLogin = null;
        HttpNet.NetResult response = NetApi.loginWithCode(credential);
        // Only a successful HTTP 200 reply with a non-empty body is parsed; any other reply
        // returns null, and the execute params are ignored in favour of the constructor
        // credential.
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
