/*
 * Submits a make-up sign-in for one day. request sends signDay as its decimal string through
 * NetApi.setSign, and parseResponse maps the JSON reply to SetSignResult with JsonParser. The
 * result reaches the Callback2 given to the constructor.
 */
package com.obdario.daily.request;

import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.daily.data.SetSignResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * @功能 提交补签
 */
public class SetSignTask extends BaseNetAsyncTask<SetSignResult> {

    private int signDay;

    public SetSignTask(BaseNetAsyncTask.Callback2<SetSignResult> callback, int signDay) {
        super(callback);
        this.signDay = signDay;
    }

    @Override
    protected NetResult.NetResponse request() {
        return NetApi.setSign(String.valueOf(signDay));
    }

    @Override
    protected SetSignResult parseResponse(String data) {
        return new JsonParser().fromJson(data, SetSignResult.class);
    }
}
