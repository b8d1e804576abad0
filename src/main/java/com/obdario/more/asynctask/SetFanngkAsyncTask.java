/*
 * Submits feedback in the background using the first two task arguments. It passes the raw reply
 * content to the listener under "result" with request code 1.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.view.activity.SetFanngkActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交意见反馈
 * 
 */
public class SetFanngkAsyncTask extends AsyncTask<String, Void, String>{
	
	
	
	private ResultListener listener = null;
	
	public SetFanngkAsyncTask(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// execute needs at least two arguments because params[1] is read.
		NetResponse netResponse = NetApi.sendFeedback(params[0], params[1]);
		String idAuthString = null;
		if (netResponse.success && netResponse.code == 200) {
			idAuthString = netResponse.content;
		}
		// Null when the request failed or was not HTTP 200; the listener then gets a null result.
		return idAuthString;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("result", result);
		if (listener != null) {
			// Only a SetFanngkActivity listener is called back; any other listener type gets
			// nothing.
			if (listener instanceof SetFanngkActivity) {
				listener.onSuccess22(1, jsonMap);
			}
		}
	}
}
