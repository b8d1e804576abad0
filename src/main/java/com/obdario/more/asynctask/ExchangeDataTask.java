/*
 * Fetches exchange data and parses it into an ExchangeDataBean with the jsonParser inherited from
 * BaseAsyncTask; the result goes to the TaskCallback.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.entity.ExchangeDataBean;

import org.json.JSONException;

/**
 * 获取兑换数据
 */
public class ExchangeDataTask extends BaseAsyncTask<Void,Void, ExchangeDataBean> {
    public ExchangeDataTask(TaskCallback<ExchangeDataBean> taskCallback){
        super(taskCallback);
    }

    @Override
    protected ExchangeDataBean runInBackground(Void... params) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getExchangeData();
        // Starts as "" so that a failed request falls through to the emptiness check below and
        // returns null through the same exit.
        String response = "";
        if (netResponse.success && netResponse.statusCode == 200) {
            response = netResponse.content;
        }
        if(!StringUtils.isEmpty(response)){
            return jsonParser.fromJson(response,ExchangeDataBean.class);
        }
        return null;
    }
}
