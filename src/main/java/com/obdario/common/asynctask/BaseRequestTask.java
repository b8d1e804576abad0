/*
 * Fills the two hooks BaseNetAsyncTask declares. request() issues the call for the stored user id,
 * and parseResponse() turns a response body into a plain BaseBean with the inherited jsonParser.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class BaseRequestTask extends BaseNetAsyncTask<BaseBean> {

    private String userId;

    public BaseRequestTask(Callback2<BaseBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected NetResult.NetResponse request() {
        return NetApi.requestByUserId(userId);
    }

    @Override
    protected BaseBean parseResponse(String response) {
        return jsonParser.parse(response, BaseBean.class);
    }
}
