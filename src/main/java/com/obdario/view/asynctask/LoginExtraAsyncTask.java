/*
 * Signs in through UserLoginBiz.loginWithArea using three execute arguments, plus an optional key
 * and extra value stored on the task, and returns the UserLoginInfo or null.
 */
package com.obdario.view.asynctask;

import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserLoginInfo;

public class LoginExtraAsyncTask extends BaseAsyncTask<String, Integer, UserLoginInfo> {

    private String key;
    private String extra;

    /**
     * With this constructor key stays null, while the two-argument constructor turns a null key
     * into an empty string.
     */
    public LoginExtraAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    public LoginExtraAsyncTask(AsyncTaskCallback callback, String key) {
        super(callback);
        this.key = StringUtils.nullToEmpty(key);
    }

    /**
     * Returns this task, so the extra can be set in a chained call before execute. The value is
     * not changed.
     */
    public LoginExtraAsyncTask withExtra(String extra) {
        this.extra = extra;
        return this;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Expects at least three strings, in the order userId, verification code and avatar URL. The
     * flag true and the stored key and extra are passed unchanged to loginWithArea.
     */
    @Override protected UserLoginInfo doInBackground(String... strings) {
        String userId = strings[0];
        String verifycode = strings[1];
        String avatarUrl = strings[2];
        UserLoginInfo loginInfo = new UserLoginBiz().loginWithArea(userId, verifycode, avatarUrl, true, key, extra);
        if (loginInfo != null) {
            return loginInfo;
        }

        return null;
    }

}
