/*
 * Fetches a BaseBean for one target id in the background and hands it to the callback given at
 * construction. The result is null when the call fails, returns a status other than 200, or has an
 * empty body.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class BaseBeanByIdTask extends ApiAsyncTask<Void, Void, BaseBean> {

    private String targetId;

    public BaseBeanByIdTask(TaskCallback<BaseBean> callback, String targetId) {
        super(callback);
        this.targetId = targetId;
    }

    @Override
    protected BaseBean doRequest(Void... params) throws JSONException {
        // The request uses only the id stored by the constructor; the varargs passed to execute
        // are ignored.
        NetResult.NetResponse response = NetApi.submitById(targetId);
        String jsonContent = null;
        if (response.success && response.code == 200) {
            jsonContent = response.body;
        }
        if(StringUtils.isEmpty(jsonContent)) {
            return null;
        }
        // Parsing goes through the static parseJson helper on GiftRequestTask rather than a local
        // JsonParser, so both tasks share the same parsing behaviour.
        BaseBean resultBean = GiftRequestTask.parseJson(jsonContent, BaseBean.class);
        return resultBean;
    }
}
