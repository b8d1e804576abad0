/*
 * Fetches the matching queue in the background. On errno 0 it stores params.fm_channel in the user
 * preferences and turns each queue entry into a UserInfo carrying its userid and avatar. On the UI
 * thread the list is put into a map under "users" and reported through onSuccess22 with code 1.
 */
package com.obdario.match.task;

import android.os.AsyncTask;

import com.obdario.callback.ResultListener;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.match.activity.BoyStartMatchActivity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取匹配队列
 *
 * */
public class BoyQueueTask extends AsyncTask<Void, Integer, List<UserInfo>> {
    private ResultListener listener;
    public BoyQueueTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<UserInfo> doInBackground(Void... unused) {
        // This list is returned even when the request or parsing fails, so callers get an empty
        // list rather than null. A JSON error partway through the loop keeps the users already
        // added.
        List<UserInfo> list  = new ArrayList<UserInfo>();
        NetResult.NetResponse netResponse = NetApi.getBoyQueue();
        if(netResponse.success && netResponse.code == 200){
            try {
                JSONObject jsonObject = new JSONObject(netResponse.content);
                // errno must be a JSON integer. Any other type fails this cast with a
                // ClassCastException, which the JSONException handler does not catch.
                Integer errorCode = (Integer)jsonObject.get("errno");
                if(errorCode == 0){
                    JSONObject paramsObject = jsonObject.getJSONObject("params");
                    String 	fm_channel = paramsObject.getString("fm_channel");
                    // The channel is saved before the queue is read, so it persists even if
                    // parsing the queue fails afterwards.
                    AppPrefs.commitUserString("fm_channel", fm_channel);

                    JSONArray jsonArray = jsonObject.getJSONArray("queue");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject)jsonArray.get(i);
                        String userid = jsonObject1.getString("userid");
                        String avatar = jsonObject1.getString("avatar");
                        UserInfo userInfo = new UserInfo();
                        userInfo.setAvatar(avatar);
                        userInfo.setUserid(userid);
                        list.add(userInfo);
                    }

                }


            } catch (JSONException e) {
                AppLogs.logException(e);
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<UserInfo> users) {
        if(listener != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("users",users);
            // Only a BoyStartMatchActivity listener is notified; any other listener receives
            // nothing.
            if(listener instanceof  BoyStartMatchActivity) {
                listener.onSuccess22(1, map);
            }
        }
    }
}
