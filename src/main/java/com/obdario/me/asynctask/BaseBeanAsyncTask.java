/*
 * Runs a server operation named by the first execute argument through NetApi.requestOperation and
 * parses the reply into a plain BaseBean.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

public class BaseBeanAsyncTask extends ApiAsyncTask<String, Integer, BaseBean> {


    public BaseBeanAsyncTask(TaskCallback<BaseBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected BaseBean runInBackground(String... operate) {
        // Calling execute with no arguments returns null without sending any request, and
        // arguments after the first are ignored.
        if (operate.length == 0) {
            return null;
        }
        BaseBean bean = null;
        NetResponse response = NetApi.requestOperation(operate[0]);
        if (response.success && response.code == 200) {
            String result = response.content;
            // Only a successful reply with code 200 is parsed; otherwise bean stays null.
            bean = beanParser.parse(result, BaseBean.class);

        }
        return bean;
    }
}
