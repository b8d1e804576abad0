/*
 * Fetches nearby users for params[0], parses them with parseNearbyUserList and delivers the list
 * under "list" with the callback type from the constructor.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 附近用户列表
 *
 */
public class NearbyUserListTask extends AsyncTask<String, Void, ArrayList<UserBaseInfo>> {

    private ResultListener listener = null;
    private int callbackType;

    /**
     * Instantiates a new Nearby user list task.
     *
     * @param listener the listener
     */
    public NearbyUserListTask(ResultListener listener, int callbackType) {
        this.listener = listener;
        this.callbackType = callbackType;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {

        String to_userid = params[0];
        // Stays empty when the request fails, so the listener gets an empty list rather than null
        // on failure.
        ArrayList<UserBaseInfo> userList = new ArrayList<UserBaseInfo>();
        NetResult.NetResponse netResponse = NetApi.getNearbyUserList(to_userid);
        if (netResponse.success && netResponse.statusCode == 200 && netResponse.content != null) {
            String response = netResponse.content;
            userList = new UserInfoParser().parseNearbyUserList(response);
        }
        return userList;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> userList) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", userList);
        // The callback runs on every outcome, so an empty list can mean either no users or a
        // failed request.
        if (this.listener != null) {
            this.listener.onSuccess22(callbackType, map);

        }
    }
}
