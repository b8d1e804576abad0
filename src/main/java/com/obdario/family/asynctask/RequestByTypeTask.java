/*
 * Dispatches one of several family network calls chosen by an integer request type, then reports
 * the raw body to a ResultListener. That type is both the switch key and the code sent to the
 * listener. Each case reads its own number of execute params and may pass the useCache flag. An
 * unknown type, or any failed or non-200 response, yields null instead of an empty string.
 */
package com.obdario.family.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class RequestByTypeTask extends AsyncTask<String, Integer, String> {
	private ResultListener listener = null;
	private int requestType = 0;// 请求类型
	/**
	 * Stays false with the two-argument constructor and is set only by the three-argument one.
	 */
	private boolean useCache;

	public RequestByTypeTask(ResultListener resultListener, int resultType) {
		super();
		listener = resultListener;
		requestType = resultType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		NetResult.NetResponse response = null;
		switch (requestType) {
			case 1:
				String first = "";
				// params[1] is optional here: with a single param an empty string is sent instead.
				if (params.length > 1) {
					first = params[1];
				}
				response = NetApi.getFamilyDetail(params[0], first,useCache);
				break;
			case 2:
				response = NetApi.applyCreateFamily(params[0],
						params[1], "", "");
				break;
			case 3:
				response = NetApi.applyRenameFamily(params[0]);
				break;
			case 4:
				response = NetApi.applyTransferFamily(params[0], params[1]);
				break;
			// Types 5 and 6 issue the same badge request, yet they still reach the listener under
			// different codes.
			case 5:
			case 6:
				response = NetApi.getBadgeList(params[0],
						params[1], params[2], params[3],useCache);
				break;
			case 7:
				response = NetApi.getFamilyMicInfo(params[0], params[1],useCache);
				break;
			case 8:
				response = NetApi.setFamilyOpen(params[0],
						params[1], params[2], params[3]);
				break;
			case 9:
				response = NetApi.getUserMicInfo(params[0], params[1], params[2], params[3],useCache);
				break;
			case 81:
				response = NetApi.processFamilyInvite(params[0], params[1],
						 "2");
				break;
			case 82:
				response = NetApi.handleRenameFamily(params[0]);
				break;
			case 84:
				response = NetApi.getNewFamilyName(params[0],useCache);
				break;
			case 85:
				// Only params[0] is used; the other two arguments are fixed.
				response = NetApi.getRoomNameInfo(params[0], "0","");
				break;

		}


		// response is still null for a type with no case, e.g. 10, so the null check stops a
		// NullPointerException and null is returned.
		if (null!=response&&response.success && response.code == 200) {
			result = response.body;
		}
		return result;
	}

	public RequestByTypeTask(ResultListener resultListener, int resultType, boolean b) {
		super();
		listener = resultListener;
		requestType = resultType;
		useCache = b;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		// A negative request type suppresses the callback even though the request ran.
		if (listener != null && requestType > -1) {
			listener.onSuccess22(requestType, resultMap);
		}
	}

}
