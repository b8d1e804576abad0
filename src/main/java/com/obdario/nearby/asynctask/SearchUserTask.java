/*
 * Searches for a user by the id given at construction and parses the JSON reply into a
 * SearchUserBean. The callback's onSuccess is invoked directly inside doInBackground before the
 * bean is returned. A failed request or an empty body returns null without that call.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.SearchUserBean;

import org.json.JSONException;
	
public class SearchUserTask extends ApiAsyncTask<String, String, SearchUserBean> {
	private String userId;

	public SearchUserTask(TaskCallback<SearchUserBean> iTaskCallback, String userId) {
		super(iTaskCallback);
		this.userId = userId;
	}

	@Override
	protected SearchUserBean doInBackground(String... strings) throws JSONException {

		String json = null;
        // The task's own parameters are ignored; the id comes only from the constructor.
        NetResult.NetResponse res = NetApi.searchUser(userId);
        if (res.success  && res.code == 200){
            json = res.body;
        }
		if (StringUtils.isNotEmpty(json)){
			SearchUserBean bean = jsonHelper.fromJson(json, SearchUserBean.class);
			// netCallback is inherited from ApiAsyncTask and may be null.
			if (this.netCallback != null) {
				this.netCallback.onSuccess(bean);
			}
			return bean;
		}

		return null;
	}


}
