/*
 * Sends a delete-fan request for the user id in params[0] and parses the JSON reply into a
 * DelFunsBean for the BaseAsyncTask callback. A failed request or an empty body gives null. The
 * parsed bean is not checked here, so callers must check its error fields.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 删除粉丝
 */
	
public class DelFansTask extends BaseAsyncTask<String, Integer, DelFunsBean>{


	public DelFansTask(AsyncTaskCallback callback) {
		super(callback);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected DelFunsBean doInBackground(String... params) {
		String json = null;
        // Only params[0] is used; calling with no arguments throws.
        NetResult.NetResponse res =  NetApi.deleteFans(params[0]);
        if (res.success  && res.code == 200){
            json = res.body;
        }
		if(StringUtils.isEmpty(json)){
			return null;
		}

		DelFunsBean bean = gson.fromJson(json, DelFunsBean.class);


		return bean;
	}
}
