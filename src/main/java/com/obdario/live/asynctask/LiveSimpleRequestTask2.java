/*
 * Fetches the live list in the background and delivers the body to the listener under "resultStr",
 * tagged with the request id given at construction; any parameters passed to execute are ignored.
 */
package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;
import java.util.Map;

public class LiveSimpleRequestTask2 extends AsyncTask<String, Integer, String> {	
	//回调
	private ResultListener callback = null;
	private int requestId = 0;
	       
	public LiveSimpleRequestTask2(ResultListener callback, int requestId) {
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
		NetResponse nr = NetApi.fetchLiveList();		
		// An unsuccessful call or a non-200 status leaves resultStr null, which the empty check
		// turns into "", so the listener cannot tell a failure from an empty body.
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
		if (callback == null)
			return;
		callback.onSuccess22(requestId, map);
	}	
	
}
