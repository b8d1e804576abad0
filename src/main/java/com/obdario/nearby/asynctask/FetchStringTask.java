/*
 * Fetches raw user data for the id in params[0] and hands the body string back to the listener
 * under the "result" key, tagged with the position given at construction. A failed request yields
 * an empty string rather than null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;
	
public class FetchStringTask extends AsyncTask<String, String, String> {
	
	private ResultListener listener = null;
	private int position = -1;
	
	public FetchStringTask(ResultListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	
	@Override
	protected String doInBackground(String... params) {

        String json = "";
        NetResult.NetResponse res =   NetApi.requestUserData(params[0]);
        if (res.success  && res.code == 200){
            json = res.body;
        }
        return json;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("result", result);
		if (listener != null) {
			// A negative position suppresses the callback entirely.
			if (position > -1) {
				listener.onSuccess22(position, map);
			}
		}
	}
}
