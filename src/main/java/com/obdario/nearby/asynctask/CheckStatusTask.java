/*
 * Checks a status on the server for the value in params[0] and parses the JSON reply into a
 * CheckStatusBean for the TaskCallback. It returns null when no parameter is passed, when the
 * request fails or when the body is empty.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.CheckStatusBean;

import org.json.JSONException;

public class CheckStatusTask extends ApiAsyncTask<String, Void, CheckStatusBean> {

	public CheckStatusTask(TaskCallback<CheckStatusBean> iTaskCallback) {
		super(iTaskCallback);
	}

	@Override
	protected CheckStatusBean doInBackground(String... params) throws JSONException {

		// Guards against a call with no arguments, so params[0] below is never out of range.
		if(params.length == 0){
			return null;
		}

		String json = null;

        NetResult.NetResponse res =   NetApi.checkStatus(params[0]);
        if (res.success  && res.code == 200){
            json = res.body;
        }

		if(StringUtils.isEmpty(json)){
			return null;
		}

		// The bean is returned as parsed, with no errno check, so callers must inspect its fields
		// themselves.
		CheckStatusBean bean = gson.fromJson(json, CheckStatusBean.class);

		return bean;
	}
}
