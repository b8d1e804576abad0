/*
 * Loads the blacklist for params[0], using params[1] as the timestamp sent with the request,
 * parses it with parseBlackList and delivers it under "list". Only a listener that is a
 * BlackListActivity is called, always with type 1.
 */
package com.obdario.more.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 黑名单，用户列表
 */
public class UserListTask extends com.obdario.common.asynctask.AsyncTask<String, Integer, ArrayList<UserBaseInfo>> {

    private ResultListener listener = null;

    public UserListTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {

        String userId = params[0];
        // Both params are required; fewer than two throw.
        String timestamp = params[1];
        ArrayList<UserBaseInfo> userList = new ArrayList<UserBaseInfo>();
        NetResult.NetResponse netResponse = NetApi.getBlackList(userId, timestamp);
        if (netResponse.success && netResponse.statusCode == 200 && netResponse.content != null) {
            String response = netResponse.content;
            userList = new UserInfoParser().parseBlackList(response);
        }
        return userList;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> userList) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", userList);
        // BlackListActivity tells results apart by type: 1 here, 2 from DeleteBlackListTask and 3
        // from MoveOutBlackListTask.
        if (this.listener != null && this.listener instanceof BlackListActivity) {
            this.listener.onSuccess22(1, map);

        }
    }
}
