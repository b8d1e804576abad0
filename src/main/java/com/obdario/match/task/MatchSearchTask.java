/*
 * Sends a match search with the sender and target gender strings and passes the raw body to a
 * still-live BoySearchingActivity. The body goes into a map under "result" and is reported through
 * onSuccess22 with code 1.
 */
package com.obdario.match.task;

import android.os.AsyncTask;

import com.obdario.callback.ResultListener;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 匹配查询接口
 *
 * */
public class MatchSearchTask extends AsyncTask<String, String, String> {
	public static long lastRequestTime = 0;
    private WeakReference<ResultListener> listenerRef;
	public MatchSearchTask(ResultListener listener) {
        this.listenerRef = new WeakReference<ResultListener>(listener);
	}

	@Override
	protected String doInBackground(String... args) {
        // An empty string rather than null marks a failed request or a non-200 code, so the
        // listener always receives a non-null string.
        String result = "";
        String fromGender = args[0];
		String toGender = args[1];
        NetResult.NetResponse netResponse = NetApi.searchMatch(fromGender, toGender);
        if(netResponse.success && netResponse.code == 200){
            result = netResponse.content;
        }
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
        ResultListener listener = null;
        if(listenerRef != null) {
            listener = listenerRef.get();
        }
        if(listenerRef != null && listener != null){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("result", result);
            // Listeners of any other type, or a listener already collected, receive nothing.
            if (listener instanceof BoySearchingActivity) {
                listener.onSuccess22(1, map);
            }
        }
	}
}
