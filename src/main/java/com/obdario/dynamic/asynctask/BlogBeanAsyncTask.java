/*
 * Posts a request about one blog, fixed at construction, and parses the reply into a BaseBean.
 * request and parseResponse are the hooks through which the base network task gets the call and
 * the decoding.
 */
package com.obdario.dynamic.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class BlogBeanAsyncTask extends BaseNetAsyncTask<BaseBean> {

    private String blogId;

    public BlogBeanAsyncTask(BaseNetAsyncTask.Callback2<BaseBean> callback, String blogId) {
        super(callback);
        this.blogId = blogId;
    }

    @Override
    protected NetResult.NetResponse request() {
        return NetApi.postBlogRequest(blogId);
    }

    @Override
    protected BaseBean parseResponse(String response) {
        return jsonParser.fromJson(response, BaseBean.class);
    }
}
