/*
 * Sends a receive gift request for the first task argument and reads a boolean outcome from the
 * reply with UserInfoParser. It reports that outcome to a ResultListener under the key "result",
 * together with the request code the caller supplied.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;
import java.util.Map;

public class ReceiveGiftAsyncTask extends AsyncTask<String, Void, Boolean>{
	
	private ResultListener listener = null;

	/**
	 * The constructor always replaces this 7, so the listener gets the caller's code.
	 */
	private int requestCode = 7;
	
	public ReceiveGiftAsyncTask(ResultListener listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		NetResponse netResponse = NetApi.receiveGift(params[0]);
		// Stays false when the request fails or is not HTTP 200, so the listener receives false in
		// that case.
		Boolean flag = false;
		if (netResponse.success && netResponse.code == 200) {
			UserInfoParser parser = new UserInfoParser();
			flag = parser.parseReceiveResult(netResponse.content);
			AppLogs.log("devtag", "领取是否成功="+flag);
			if (flag) {
				return flag;
			}
		}
		return flag;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("result", result);
		// The listener is optional; without one, the result is dropped.
		if (listener != null) {
            listener.onSuccess22(requestCode, jsonMap);
		}
	}
}
