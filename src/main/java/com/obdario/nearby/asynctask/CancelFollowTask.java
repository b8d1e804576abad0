/*
 * Sends a cancel-follow request for the user id in params[0] and parses the reply into a
 * DelfollowBean that the BaseAsyncTask callback receives. On errno 0 it removes the user from the
 * locally stored followed set. It also tags the bean with the user id and with any extra object
 * given at construction, so the caller can tell which item the result belongs to.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 取消关注(新)
 */
	
public class CancelFollowTask extends BaseAsyncTask<String, Integer, DelfollowBean> {

	/**
	 * Optional caller context copied onto a successful bean.
	 */
	private Object obj;


	public CancelFollowTask(AsyncTaskCallback callback) {
		super(callback);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}



	public CancelFollowTask(AsyncTaskCallback callback,Object obj) {
		super(callback);
		this.obj = obj;
	}


	@Override
	protected DelfollowBean doInBackground(String... params) {

		// An empty id is reported as a hint and ends the task with null, before any request.
		if (com.obdario.common.util.StringUtils.isEmpty(params[0])){
			//上报
			BuglyReporter.logHint("","CancelFocusAsyncTaskNew userid null");
			return null;
		}
		String json = null;
		// Long.parseLong throws NumberFormatException if the id is not numeric.
		NetResult.NetResponse res = NetApi.cancelFollow(Long.parseLong(params[0]));
		if (res.success  && res.code == 200){
			json = res.body;
		}

		// A failed request or an empty body both give null.
		if(StringUtils.isEmpty(json)){
			return null;
		}

		DelfollowBean bean = gson.fromJson(json,DelfollowBean.class);
		if (!TextUtils.isEmpty(params[0])) {
			// Only errno 0 counts as success; other errno values return the bean untouched.
			if (bean != null && bean.getErrno() == 0) {
				CommonUtil.removeFollowedUser(params[0]);
				if (obj != null) {
					bean.setObj(obj);
				}
				bean.setFollowUserId(params[0]);
			}
		}
		return bean;
	}
}
