/*
 * Sends one generic API request off the calling thread and turns the answer into a BaseBean for
 * the TaskCallback passed to the constructor. The four string arguments go unchanged, in order, to
 * NetApi.sendRequest. A missing argument, a failed or non-200 response, or an empty body yields
 * null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class BaseBeanRequestTask extends ApiAsyncTask<String, Integer, BaseBean> {

    public BaseBeanRequestTask(TaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(String... args) throws JSONException {
        // A null argument array or fewer than four arguments returns null before any network call
        // is made.
        if (args == null || args.length < 4) {
            return null;
        }

        NetResult.NetResponse response = NetApi.sendRequest(args[0], args[1], args[2], args[3]);
        String result = response.success && response.code == 200 ? response.data : null;

        if (!StringUtils.isEmpty(result)) {
            BaseBean bean = new JsonParser().fromJson(result, BaseBean.class);

            return bean;
        }
        return null;
    }
}
