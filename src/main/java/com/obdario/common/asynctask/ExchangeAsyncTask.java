/*
 * Redeems an exchange code on a background thread and returns the parsed ExchangeBean to the task
 * callback. It returns null when the request fails, the reply has no text, or the reply cannot be
 * parsed.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.more.entity.ExchangeBean;

/**
 * ExchangeAsyncTask兑换码task
 */
public class ExchangeAsyncTask extends ApiAsyncTask<String, Integer, ExchangeBean> {

    private String exchangeCode;

    public ExchangeAsyncTask(TaskCallback<ExchangeBean> callback, String exchangeCode) {
        super(callback);
        this.exchangeCode = exchangeCode;
    }


    @Override
    protected ExchangeBean doInBackground(String... strings) {
        NetResponse response = NetApi.exchange(exchangeCode);
        String result = null;
        if (response.success && 200 == response.code) {
            result = response.data;
        }
        if (StringUtil.isNotEmpty(result)) {
            ExchangeBean exchangeBean = UserInfoTask.parse(result, ExchangeBean.class);
            if (exchangeBean != null) {
                // A nonzero errno is handed to SignInfoTask.handleError, but the bean is still
                // returned so the callback can read errno and content.
                if (exchangeBean.getErrno() != 0) {
                    SignInfoTask.handleError(exchangeBean);
                }
            } else {
                return null;
            }
            return exchangeBean;
        }
        return null;
    }
}
