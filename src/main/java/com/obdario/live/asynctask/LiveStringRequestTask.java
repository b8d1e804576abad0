/*
 * Sends params[0] as a live string request in the background and passes the response body to the
 * listener under "resultStr" with the request id from the constructor. A failed call, a non-200
 * status or an empty body all arrive as "".
 */
package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;
import java.util.Map;

public class LiveStringRequestTask extends AsyncTask<String, Integer, String> {
	// 回调
	private ResultListener callback = null;
	private int requestId = 0;

	public LiveStringRequestTask(ResultListener callback, int requestId) {
		super();
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String fetchInBackground(String... params) {
		String resultStr = null;
		// Only the first parameter is used, and at least one must be passed.
		NetResponse nr = NetApi.requestLiveString(params[0]);
		if (nr.success)
			if (nr.statusCode == 200) {
				resultStr = nr.content;
			}
		if (StringUtils.isEmpty(resultStr)) {
			resultStr = "";
		}
		return resultStr;

	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);
		if (callback == null)
			return;
		callback.onSuccess22(requestId, map);
	}

}
