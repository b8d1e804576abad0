package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.google.gson.Gson;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.user.model.UserInfo;

public class UserInfoGsonTask extends ApiAsyncTask<String, Integer, UserInfo> {

    private Gson gson = new Gson();

    public UserInfoGsonTask(TaskCallback<UserInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserInfo doInBackground(String... args) {

        // The user id is read from args[0], so running with no arguments throws
        // ArrayIndexOutOfBoundsException.
        NetResult.NetResponse response = NetApi.getUserProfile(args[0]);
        // A failed call, a non-200 code or an empty body leaves userInfo null, and that null is
        // what the callback receives.
        String result = response.success && response.code == 200 ? response.data : null;

        UserInfo userInfo = null;
        if (!StringUtils.isEmpty(result)) {
            userInfo = new JsonParser().fromJson(result, UserInfo.class);
        }
        return userInfo;
    }
}
