/*
 * Sends a cancel-follow request for params[0], converted with StringUtil.cInt. The reply is
 * reduced to a string array of user id, errno and content. Only a NearbyFilterActivity listener
 * receives the array, under key "result" with code 1.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.view.NearbyFilterActivity;
import com.rensavio.android.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusTask extends AsyncTask<String,Void,String[]>{

    private ResultListener listener;

    public UserStatusTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected String[] doInBackground(String... params) {
        int errno = -1;
        String userid = "0";
        // NetApi.cancelFollow takes a numeric id, so the string parameter is converted first.
        NetResult.NetResponse res = NetApi.cancelFollow(StringUtil.cInt(params[0]));
        if (res.success  && res.code == 200){
            try{
                JSONObject object = new JSONObject(res.body);
                if (object.has(("errno"))){
                    errno = object.getInt("errno");
                    // On errno 0 the user id comes from the reply and content is empty; on other
                    // errno values the id stays "0" and the reply's content is included.
                    if (errno == 0){
                        return new String[]{object.getString("userid"),String.valueOf(errno),""};
                    }else {
                        return new String[]{String.valueOf(userid),String.valueOf(errno),"" + object.getString("content")};
                    }

                }
            }catch (JSONException e){

            }
        }
        // Reached when the request fails, errno is absent or parsing throws, giving ["0","-1",""],
        // unless errno was read before a later key was missing.
        return new String[]{String.valueOf(userid),String.valueOf(errno),""};
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (listener != null) {
            // Other listener types receive no callback.
            if (listener instanceof NearbyFilterActivity){
                Map<String,Object> map = new HashMap<>();
                map.put("result",result);
                listener.onSuccess22(1,map);
            }
        }
    }


}
