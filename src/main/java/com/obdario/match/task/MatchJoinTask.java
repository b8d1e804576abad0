/*
 * Joins matching with the sender and target genders and reports a success flag. The flag is true
 * only when the request returns code 200 and UserInfoParser.parseJoinResult accepts the body.
 * onPostExecute always builds the map, on failure too, and passes it to onSuccess22 with the
 * caller's type.
 */
package com.obdario.match.task;

import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 参加匹配的网络访问，异步方式
 *
 * */
public class MatchJoinTask extends AsyncTask<String, Void, Boolean> {
    private ResultListener listener = null;
    /**
     * The default of 14 is always overwritten by the constructor.
     */
    private int type = 14;
	public MatchJoinTask(ResultListener listener,int type){
		this.listener = listener;
		this.type = type;
	}

    @Override
    protected Boolean doInBackground(String... args) {
        // Needs at least two numeric strings. Missing or non-numeric arguments throw on the
        // background thread.
        int fromGender = Integer.parseInt(args[0]);
        int toGender = Integer.parseInt(args[1]);
        NetResult.NetResponse netResponse = NetApi.joinMatch(fromGender,toGender);
        if(netResponse.success && netResponse.code == 200){
        	AppLogs.log("dev_tester",
					"结果为=" + netResponse.content);
            boolean result = new UserInfoParser().parseJoinResult(netResponse.content);
            if (result) {
                return result;
            }
        }
        return false;
    }
    @Override
    protected void onPostExecute(Boolean result) {
        Map<String, Object> map = new HashMap<String, Object>();
		map.put("result",result);
        if(listener != null){
            listener.onSuccess22(type,map);
        }
    }

}
