package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.more.entity.WatchEntity;
import com.obdario.more.view.WatchActivity;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchListAsyncTask extends AsyncTask<Integer, Integer, List<WatchEntity>>{
	
	private ResultListener listener = null;
	
	public WatchListAsyncTask(ResultListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected List<WatchEntity> doInBackground(Integer... params) {
		int operator = params[0];
        // Starts null, so a failed request or null content returns no list (an empty list is an answer).
        List<WatchEntity> resultList = null;
		NetResponse netResponse = null;
		if (operator == 0) {
			netResponse = NetApi.getWatchSoonList();
		}else {
			netResponse = NetApi.getWatchEverList();
		}
		if (netResponse.success && netResponse.code == 200) {
			if (netResponse.content != null) {
                UserInfoParser parser = new UserInfoParser();
                resultList = parser.parseWatchList(operator, netResponse.content);
			}
		}
        return resultList;
	}
	
	@Override
	protected void onPostExecute(List<WatchEntity> result) {
		// The list goes under "list". WatchActivity, WatchMeActivity and WatchMeFrament get request code 0,
		// MyWatchFrament gets 1, and any other listener type gets no callback.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("list", result);
		if (listener != null) {
			if (listener instanceof WatchActivity) {
				listener.onSuccess22(0, jsonMap);
			} else if (listener instanceof WatchMeFrament || listener instanceof com.obdario.more.view.WatchMeActivity){
				listener.onSuccess22(0, jsonMap);
			} else if (listener instanceof MyWatchFrament){
				listener.onSuccess22(1, jsonMap);
			}
		}
	}
}
