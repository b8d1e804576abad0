/*
 * Sends a family query built from three string arguments and passes the raw body to a
 * ResultListener. A failed, non-200 or empty response is turned into an empty string.
 * onPostExecute wraps that string under "resultStr" and reports it with code 102.
 */
package com.obdario.family.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class FamilyQueryTask extends AsyncTask<String, Integer, String> {
	private ResultListener listener = null;

	public FamilyQueryTask(ResultListener resultListener) {
		super();
		listener = resultListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// Needs at least three params, or indexing throws ArrayIndexOutOfBoundsException.
		NetResult.NetResponse response = NetApi.queryFamily(params[0], params[1],params[2]);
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
		// A null listener means the result is dropped.
		if (listener != null) {
			listener.onSuccess22(102, resultMap);
		}
	}
}
