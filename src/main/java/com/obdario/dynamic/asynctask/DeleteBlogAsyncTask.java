/*
 * Deletes the blog whose id is the first execute parameter and parses the reply into a
 * DeleteBlogBean; delivering it to the callback is left to the base task.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 删除博客
 */
public class DeleteBlogAsyncTask extends BaseAsyncTask<String, Integer, DeleteBlogBean> {

    public DeleteBlogAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected DeleteBlogBean doInBackground(String... params) {

        // params[0] is required; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        NetResult.NetResponse response = NetApi.deleteBlog(params[0]);

        String json = null;
        if (response.success && response.code == 200) {
            json = response.body;
        }
        // Unsuccessful, non-200 or empty replies return null.
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            return gson.fromJson(json, DeleteBlogBean.class);
        }
    }
}
