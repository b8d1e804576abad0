/*
 * Fetches the KXQFuliBean data with no arguments and parses the body with the inherited
 * jsonParser.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.entity.KXQFuliBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class FuliTask extends ApiAsyncTask<String, Integer, KXQFuliBean> {


    public FuliTask(TaskCallback<KXQFuliBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected KXQFuliBean doInBackground(String... strings) {
        NetResult.NetResponse netResponse = NetApi.getFuli();
        // There is no empty-body check here, so any body arriving with success and code 200 goes
        // straight to the parser; any other response returns null.
        if (netResponse.success && netResponse.code == 200) {
            String result = netResponse.body;
            return jsonParser.parse(result, KXQFuliBean.class);
        }
        return null;
    }
}
