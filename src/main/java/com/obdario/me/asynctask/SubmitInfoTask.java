/*
 * Submits a value for a user and parses the reply into a BaseBean. Both inputs are fixed at
 * construction and checked before any request is made.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class SubmitInfoTask extends ApiAsyncTask<Void, Void, BaseBean> {

    private String userId;
    private String value;

    public SubmitInfoTask(TaskCallback<BaseBean> taskCallback, String userId, String value) {
        super(taskCallback);
        this.userId = userId;
        this.value = value;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        // An empty user id or empty value returns null without a network call.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(value)) {
            return null;
        }
        NetResult.NetResponse netResponse = NetApi.submitInfo(userId, value);
        // The empty initial value lets a failed or non-200 response fall through to the isEmpty
        // check below and return null.
        String result = "";
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }

        if (StringUtils.isEmpty(result)){
            return null;
        }
        return new JsonParser().parse(result, BaseBean.class);
    }
}
