/*
 * Sends a blog authorization value for a user and parses the answer into a SetBlogAuthBean; a
 * failed request or an empty body yields null. Both inputs come from the constructor, and the
 * execute arguments are not read.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.entity.SetBlogAuthBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

public class SetBlogAuthTask extends ApiAsyncTask<String, Integer, SetBlogAuthBean> {

    private String userId;
    private String authValue;
    public SetBlogAuthTask(String id,String value,TaskCallback<SetBlogAuthBean> callback) {
        super(callback);
        this.userId = id;
        this.authValue = value;
    }

    @Override
    protected SetBlogAuthBean doInBackground(String... strings) {
        NetResponse response = NetApi.setBlogAuth(this.userId,this.authValue);
        String result = null;
        // A response flagged as success but with a status other than 200 is treated as a failure.
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            result = response.content;
        }
        if (StringUtils.isNotEmpty(result)) {
            return parser.parse(result, SetBlogAuthBean.class);
        }
        return null;
    }
}
