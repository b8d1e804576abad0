/*
 * Toggles a family setting from two string arguments and a boolean flag, and reports the raw body
 * to a ResultListener. doInBackground maps failed, non-200 or empty responses to an empty string.
 * onPostExecute puts that string under "resultStr" and reports it with code 8.
 */
package com.obdario.family.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class FamilyToggleTask extends AsyncTask<String, Integer, String> {
	private ResultListener listener = null;
	/**
	 * Stays false unless the two-argument constructor sets it.
	 */
	private boolean flag;

	public FamilyToggleTask(ResultListener resultListener) {
		super();
		listener = resultListener;
	}
	public FamilyToggleTask(ResultListener resultListener,boolean flag) {
		super();
		listener = resultListener;
		this.flag=flag;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// Needs at least two params in execute.
		NetResult.NetResponse response = NetApi.toggleFamily(params[0], params[1], flag);
		if (response.success && response.code == 200) {
			result = response.body;
		}
		if (StringUtils.isEmpty(result)) {
			result = "";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onSuccess22(8, resultMap);
		}
	}
}
