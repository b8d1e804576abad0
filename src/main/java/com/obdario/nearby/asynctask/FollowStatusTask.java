/*
 * Queries whether the current user follows the user in params[0]. It returns the reply as a
 * three-element string array of errno, isfollowed and content, and saves the follow state locally
 * when errno is 0. onPostExecute repacks the array into a map and notifies the listener by
 * listener type and position.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.receiver.IICallReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取关注状态
 */
	
public class FollowStatusTask extends AsyncTask<String, Void, String[]> {
	
	private ResultListener listener = null;
	/**
	 * Stays -1 with the one-argument constructor, so only the IICallReceiver path can fire then.
	 */
	private int position = -1;
	
	public FollowStatusTask(ResultListener listener) {
		this.listener = listener;
	}

	public FollowStatusTask(ResultListener listener,int position) {
		this.listener = listener;
		this.position = position;
	}
	
	@Override
	protected String[] doInBackground(String... params) {
		// -1 marks "no answer" for both values when the request fails or the body lacks errno.
		int errno = -1,isfollowed = -1;
		String content = "";
		
		NetResult.NetResponse res = NetApi.getFollowStatus(params[0]);
        if (res.success  && res.code == 200){
            // Fields are read in order errno, content, isfollowed. If a later key is missing,
            // getString or getInt throws and the earlier values are kept, for example errno 0 with
            // isfollowed still -1.
            try{
                JSONObject object = new JSONObject(res.body);
                if (object.has("errno")) {
                    errno = object.getInt("errno");
                    content = object.getString("content");
                    isfollowed = object.getInt("isfollowed");
                }
            }catch (JSONException e){

			}

        }

		String[] resultArr = new String[3];
		// Everything is returned as strings. For {"errno":0,"content":"ok","isfollowed":1} the
		// array is ["0","1","ok"].
		resultArr[0] = "" + errno;
		resultArr[1] = "" + isfollowed;
		resultArr[2] = content;

		if (errno == 0) {
			// Only errno 0 updates the local follow state, using the string form of isfollowed.
			CommonUtil.saveFollowStatus(params[0], resultArr[1]);
		}
		
		
		return resultArr;
	}

	@Override
	protected void onPostExecute(String[] result) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("errno", result[0]);
		map.put("isfollowed", result[1]);
		map.put("content", result[2]);

		if (listener != null) {
			// These two checks are independent, so an IICallReceiver listener with a position of 0
			// or more is called twice, with code 2 and then with the position.
			if (this.listener instanceof IICallReceiver) {
				listener.onSuccess22(2, map);
			} 
			if (position > -1) {
				listener.onSuccess22(position, map);
			}
		}
	}
}
