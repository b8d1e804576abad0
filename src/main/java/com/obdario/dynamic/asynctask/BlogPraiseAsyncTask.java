/*
 * Sends a praise for the blog whose id is the first execute parameter and, when the reply parses,
 * hands the BlogPraiseBean to the callback.
 */
package com.obdario.dynamic.asynctask;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogPraiseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 博客点赞
 */
public class BlogPraiseAsyncTask extends BaseAsyncTask<String, Integer, BlogPraiseBean> {

    public BlogPraiseAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BlogPraiseBean doInBackground(String... params) {
        // No parameters, an unsuccessful or non-200 response, or an empty body all produce null.
        if (params.length > 0) {
            NetResult.NetResponse response = NetApi.praiseBlog(params[0]);
            String json = null;
            if (response.success && response.code == 200) {
                json = response.body;
            }
            if (StringUtils.isEmpty(json)) {
                return null;
            } else {
                return gson.fromJson(json, BlogPraiseBean.class);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(@NonNull BlogPraiseBean result) {
        // Null results are dropped here, so a failed praise reaches no callback at all.
        if (listener != null && result != null) {
            listener.doAfterAscTask(result);
        }
    }
}
