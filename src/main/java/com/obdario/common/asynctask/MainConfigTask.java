package com.obdario.common.asynctask;

import com.obdario.chat.net.UserLoginBiz;

/**
 * Loads the app configuration from the server again (UserLoginBiz.loadLoginConfig, which stores
 * it) on a pool thread; the callback, when given, hears when it is done.
 */
public class MainConfigTask extends AsyncTask<String, Void, Void> {

    public MainConfigTask(TaskCallback callback) {
        if (callback != null) setTaskCallback(callback);
    }

    @Override
    protected Void doInBackground(String... params) {
        UserLoginBiz.loadLoginConfig();
        return null;
    }
}
