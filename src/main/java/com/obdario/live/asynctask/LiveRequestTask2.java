/*
 * Runs one of two live requests in the background, chosen by mode, and hands the response body to
 * the listener when done. Mode 0 fetches live info for params[0]. Mode 1 sets the show state of
 * params[0] to params[1] and keeps that flag so onPostExecute can add it to the result map under
 * "isshow".
 */
package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;
import java.util.Map;

public class LiveRequestTask2 extends AsyncTask<String, Integer, String> {
	// 回调
	private ResultListener callback = null;
	private int requestId = 0;
	private int mode = 0;
	/**
	 * Written from params[1] during the background step in mode 1 and read back in onPostExecute;
	 * in mode 0 it is never put in the map.
	 */
	private String showFlag = "1";

	public LiveRequestTask2(ResultListener callback, int requestId, int mode) {
		super();
		this.callback = callback;
		this.requestId = requestId;
		this.mode = mode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String fetchInBackground(String... params) {
		NetResponse nr = null;
		String resultStr = null;
		if (mode == 0) {
			nr = NetApi.fetchLiveInfo(params[0]);
		} else if (mode == 1) {
			nr = NetApi.setLiveShowState(params[0], params[1]);
			showFlag = params[1];
		}
		// A body is kept only when the call succeeded with status 200, so a failure and an empty
		// body both reach the listener as "".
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
		if (mode == 1) {
			map.put("isshow", showFlag);
		}
		if (callback == null)
			return;
		callback.onSuccess22(requestId, map);
	}

}
