/*
 * Signs a user in with area code, mobile number, password and verification code through
 * UserLoginBiz, off the UI thread, and returns the UserLoginInfo or null.
 */
package com.obdario.view.asynctask;

import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserLoginInfo;

public class LoginAsyncTask extends BaseAsyncTask<String, Integer, UserLoginInfo> {

    public LoginAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Expects at least four strings, in the order area code, mobile, password and verification
     * code. Fewer raises an index exception on the background thread.
     */
    @Override protected UserLoginInfo doInBackground(String... strings) {
        String area_code = strings[0];
        String mobile = strings[1];
        String password = strings[2];
        String verify_code = strings[3];
        UserLoginInfo loginInfo = new UserLoginBiz().loginByCredentials(area_code, mobile, password, verify_code, true);

        if (loginInfo != null) {
            return loginInfo;
        }

        return null;
    }

}
