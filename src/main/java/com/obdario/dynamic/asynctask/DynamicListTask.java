/*
 * Requests the dynamic list once, with an empty argument, and reports the raw body to the listener
 * under code 1. It extends the project's own AsyncTask class rather than Android's and ignores
 * every execute parameter. When the request fails or returns nothing, it reports an empty string
 * instead of null.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求日常数据
 * 
 */
public class DynamicListTask extends AsyncTask<String, Integer, String> {
	private ResultListener callback = null;

	public DynamicListTask(ResultListener callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", resultStr);
		if (callback != null) callback.onSuccess22(1, resultMap);
	}

	@Override
	protected String doInBackground(String... params) {
		String resultStr = null;
		NetResponse response = NetApi.requestDynamicList("");
		if (response.success && response.code == 200) {
			resultStr = response.body;
		} else {
			resultStr = null;
		}
		if (StringUtils.isEmpty(resultStr)) {
			return "";
		} else {
			return resultStr;
		}
	}
}
