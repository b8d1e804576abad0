/*
 * Sets a live medal in the background from four parameters: medal type, user id, uid and medal id,
 * in that order. Success means a 200 response whose JSON body has an integer "errno" of 0; a null
 * JSON object, a missing "errno" or any other value gives false. The result and the medal type
 * reach the listener only when it is a MyMedalDialog, with request id 2.
 */
package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultListener;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLiveMedalTask extends AsyncTask<String, Integer, Boolean> {
	private static final String TAG = "SetLiveMedalAsynctask";

	// 回调
	private ResultListener callback = null;
	private String medalType = "";

	public SetLiveMedalTask(ResultListener callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected Boolean fetchInBackground(String... params) {

		boolean result = false;
		medalType = params[0];
		String userid = params[1];
		String uid = params[2];
		String medalid = params[3];
		String resultStr = "";
		NetResponse nr = NetApi.setLiveMedal(medalType, userid, uid, medalid);
		// The JSON is checked only when the call succeeded; with a non-200 status resultStr stays
		// "" and the check is skipped.
		if (nr.success) {
			if (nr.statusCode == 200) {
				resultStr = nr.content;
			}
			if (!StringUtils.isEmpty(resultStr)) {
				JSONObject json = JsonUtils.toJsonObject(resultStr, false);
				if (json != null && json.has("errno")) {
					try {
						// getInt throws JSONException when "errno" cannot be read as an int; that
						// case is printed and leaves the result false.
						if (json.getInt("errno") == 0) {
							result = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}

		return result;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("suc", result);
		map.put("type", medalType);
		if (callback == null)
			return;
		// 如果上级是MyMedalDialog
		if (callback != null && callback instanceof MyMedalDialog) {
			callback.onSuccess22(2, map);
		}

	}
}
