/*
 * Fetches a user list for a province and a time value, keeps the reply's "time" field in backTime,
 * and delivers the list under "list" and the time under "backtime". backTime is written on the
 * background thread and read in onPostExecute, which AsyncTask runs afterwards.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户列表，附带返回时间
 */
public class TimedUserListTask extends AsyncTask<String, Integer, ArrayList<UserBaseInfo>> {

    private int callbackType;
    private ResultListener listener = null;
    private String backTime = "";

    public TimedUserListTask(ResultListener listener, int callbackType) {
        this.listener = listener;
        this.callbackType = callbackType;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {

        String travel_province = params[0];
        // Both params are required: params[0] is the province and params[1] the time value.
        String time = params[1];
        ArrayList<UserBaseInfo> userList = new ArrayList<UserBaseInfo>();
        // The first argument is always "".
        NetResult.NetResponse netResponse = NetApi.getTimedUserList("", travel_province, time);
        if (netResponse.success && netResponse.statusCode == 200 && netResponse.content != null) {
            String response = netResponse.content;
            // The reply is parsed twice: here only for "time", and again by parseTimedUserList for
            // the list.
            JSONObject jsonObject = ResponseParser.parse(response,true);
            // optString gives "" when "time" is absent.
            backTime = jsonObject.optString("time");
            userList = new UserInfoParser().parseTimedUserList(netResponse.content);
        }
        return userList;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> userList) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", userList);
        // On failure the list is empty and backtime stays "", and the listener is still called.
        map.put("backtime", backTime);
        if (this.listener != null) {
            this.listener.onSuccess22(callbackType, map);
        }
    }
}
