/*
 * Sends a typed live request, with params[0] as the type and an optional params[1] that defaults
 * to "", then reports the body and the type to the listener. The type is saved in a field during
 * the background step so onPostExecute can add it to the result map under "type".
 */
package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;
import java.util.Map;

public class LiveTypedRequestTask extends AsyncTask<String, Integer, String> {	
	//回调
	private ResultListener callback = null;
	private int requestId = -1;
	private String requestType = "";
	
	public LiveTypedRequestTask(ResultListener callback, int requestId) {
		super();
		this.callback = callback;
		this.requestId = requestId;
	}
	       
	@Override
	protected String fetchInBackground(String... params) {
		this.requestType = params[0];
		String param2 = null;
		if (params != null && params.length > 1) {
			param2 = params[1];	
		}
		else {
			// A single parameter is enough; the second value then goes out as an empty string.
			param2 = "";
		}
		String resultStr = null;		
		NetResponse nr = NetApi.requestLiveTyped(requestType, param2);		
		if(nr.success)
			if(nr.statusCode == 200){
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
		map.put("type", requestType);
		if (callback == null)
			return;
		// An id of -1 or lower suppresses the callback, so a caller can run the request without
		// being notified.
		if (requestId <= -1)
			return;
		callback.onSuccess22(requestId, map);
	}	
	
}
