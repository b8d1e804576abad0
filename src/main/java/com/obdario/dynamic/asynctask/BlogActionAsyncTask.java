/*
 * Deletes a blog in the background and reports the raw response body plus the blog id to a
 * ResultListener. A failed or empty response becomes an empty string, so the callback always gets
 * a non-null result string.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.view.DynamicListActivityNew;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.dynamic.view.MyRelativeBlogActivity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.view.fragment.XMUserInfoBlogListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 博客动作异步方法
 */
public class BlogActionAsyncTask extends AsyncTask<String, Integer, String> {
	private ResultListener callback = null;
	private String			blogId;

	public BlogActionAsyncTask(ResultListener callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] must be present and holds the blog id; it is kept in a field so onPostExecute
		// can add it to the result map.
		blogId = params[0];
		NetResult.NetResponse response = NetApi.deleteBlog(blogId);
		String json = null;
		if (response.success && response.code == 200) {
			json = response.body;
		}
		if (StringUtils.isEmpty(json)) {
			json = "";
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("resultStr", result);
		param.put("blogId", blogId);

		// The first argument to onSuccess22 depends on the listener's class: 1 for MyBlogActivity,
		// MyRelativeBlogActivity, DynamicListFragmentNew and XMUserInfoBlogListFragment, and 2 for
		// DynamicListActivityNew or any other listener. A null callback receives nothing.
		if (callback != null && callback instanceof MyBlogActivity) {
			callback.onSuccess22(1, param);
		} else if (callback != null && callback instanceof MyRelativeBlogActivity) {
			callback.onSuccess22(1, param);
		} else if (callback != null && callback instanceof DynamicListActivityNew) {
			callback.onSuccess22(2, param);
		} else if (callback != null && callback instanceof DynamicListFragmentNew) {
			callback.onSuccess22(1, param);
		} else if (callback != null && (Object) callback instanceof XMUserInfoBlogListFragment) {
			callback.onSuccess22(1, param);
		} else if (callback != null) {
			callback.onSuccess22(2, param);
		}
	}
}
