/*
 * Sends a cancel-follow request for the user id in params[0]. When the parser confirms success, it
 * removes that user from the locally stored followed set. The Boolean outcome goes back to the
 * listener under "suc", either with code 2 for FocusListActivity or with the position given at
 * construction.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.view.FocusListActivity;

import java.util.HashMap;
import java.util.Map;

public class FollowTask extends AsyncTask<String,Void,Boolean>{

	private ResultListener listener = null;
	private int position = -1;

	public FollowTask(ResultListener listener) {
		this.listener = listener;
	}

	public FollowTask(ResultListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// An empty id skips the request and yields false.
		if (!TextUtils.isEmpty(params[0])) {
			// Long.parseLong throws NumberFormatException if the id is not numeric.
			long uid = Long.parseLong(params[0]);
			NetResult.NetResponse res = NetApi.cancelFollow(uid);
			if (res.success  && res.code == 200){
				UserInfoParser parser = new UserInfoParser();
				boolean result = parser.parseSuccess(res.body);
				if (result) {
					CommonUtil.removeFollowedUser(params[0]);
					return result;
				}
			}
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("suc", result);
		if (listener != null) {
			if (this.listener instanceof FocusListActivity) {
				listener.onSuccess22(2, map);
			}else {
				// Listeners other than FocusListActivity are only called when a position of 0 or
				// more was supplied.
				if (position > -1) {
					listener.onSuccess22(position, map);
				}
			}
		}
	}
}
