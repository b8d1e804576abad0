/*
 * Sends one request carrying userId, targetId and extra, all fixed in the constructor, and parses
 * the reply into a plain BaseBean for the callback. The task arguments are not read.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

public class GenericRequestAsyncTask extends ApiAsyncTask<String, String, BaseBean> {

    private String userId;
    private String targetId;
    private String extra;

    public GenericRequestAsyncTask(TaskCallback<BaseBean> callback, String userId, String targetId, String extra) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.extra = extra;
    }

    @Override
    protected BaseBean doInBackground(String... args) throws JSONException {
        BaseBean baseBean = null;
        NetResponse response = NetApi.genericRequest(userId, targetId, extra);

        String responseString = null;
        // Parsing happens only inside this branch, for a successful 200 response with non-empty
        // content; any other outcome returns the null baseBean.
        if (Boolean.valueOf(response.success) && response.code == 200) {
            responseString = response.content;
            if (StringUtils.isNotEmpty(responseString)) {
                // jsonParser comes from the superclass, and only the BaseBean fields are read from
                // the reply.
                baseBean = jsonParser.parse(responseString, BaseBean.class);
            }
        }

        return baseBean;
    }
}
