/*
 * Sends a request about one user, keyed by the id given at construction, through
 * NetApi.requestByUserId, and parses the reply into a plain BaseBean with a new JsonParser.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

public class RequestBeanAsyncTask extends ApiAsyncTask<String, Integer, BaseBean> {

    /**
     * The constructor always replaces the "" default, so a null requestUserId reaches the request
     * as null.
     */
    private String targetUserId = "";
    public RequestBeanAsyncTask(TaskCallback<BaseBean> taskCallback, String requestUserId) {
        super(taskCallback);
        this.targetUserId = requestUserId;
    }

    @Override
    protected BaseBean runInBackground(String... strings) throws JSONException {
        NetResponse netResponse = NetApi.requestByUserId(targetUserId);

        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;
        // A failure, a status other than 200 or an empty body returns null without parsing.
        if (StringUtils.isEmpty(result)){
            return null;
        }

        BaseBean bean = new JsonParser().parse(result, BaseBean.class);

        return bean;

    }

}
