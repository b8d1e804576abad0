/*
 * Asks the server to remove the current user's guard over the user in params[0]. Since
 * doInBackground returns nothing, the reply's errno and content are kept in fields and read in
 * onPostExecute. They are then passed to the listener with code 1, whatever the outcome.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 移除对别人的守护
 */
	
public class RemoveGuardTask extends AsyncTask<String,Void,Void>{

	private ResultListener listener;
	/**
	 * -1 means no errno was read, because the request failed, the body was empty or parsing
	 * failed.
	 */
	private int errno = -1; 
	private String content = "";
	
	public RemoveGuardTask(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(String... params) {
        NetResult.NetResponse res =  NetApi.removeGuard(params[0]);
        if (res.success  && res.code == 200){
            // Logs the full response body.
            AppLogs.log("", "解除我对别人的守护返回:" + res.body);
            try {
                if (!StringUtils.isEmpty(res.body)) {
                    JSONObject json = JsonUtils.parseJson(res.body, false);
                    // errno is stored before content is read, so if "content" is missing the errno
                    // is kept and content stays empty.
                    if (null != json && json.has("errno")) {
                        errno = json.getInt("errno");
                        content = json.getString("content");
                    }
                }
            } catch (Exception e) {
            }
        }
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("errno", errno);
		map.put("content", content);
		if (listener != null) {
			listener.onSuccess22(1, map);
		} 
	}

}
