/*
 * Fetches family data in the background and hands the raw response body to a ResultListener.
 * doInBackground sends four string arguments plus an optional extra parameter. A failed, non-200
 * or empty response becomes an empty string. onPostExecute then puts that string under "resultStr"
 * and reports it with code 101.
 */
package com.obdario.family.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class FamilyDataTask extends AsyncTask<String, Integer, String> {
	private ResultListener listener = null;
	/**
	 * Stays null when the one-argument constructor is used, and is passed unchanged as the last
	 * request argument.
	 */
	private String extraParam;

	public FamilyDataTask(ResultListener resultListener) {
		super();
		listener = resultListener;
	}
	public FamilyDataTask(ResultListener resultListener,String param) {
		super();
		listener = resultListener;
		this.extraParam = param;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// Needs at least four params, and params[1] and params[2] must be integer text such as "2"
		// and "20", or parseInt throws NumberFormatException.
		NetResult.NetResponse response = NetApi.getFamilyData(params[0], Integer.parseInt(params[1]),
				Integer.parseInt(params[2]), params[3],extraParam);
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
		// A null listener drops the result silently; the map is still built.
		if (listener != null) {
			listener.onSuccess22(101, resultMap);
		}
	}
}
