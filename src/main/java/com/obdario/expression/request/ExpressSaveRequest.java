package com.obdario.expression.request;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import com.obdario.express.data.bean.ExpressBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Adds stickers (by id) to the account's collection. */
public class ExpressSaveRequest extends ApiAsyncTask<String, Integer, ExpressBean> {
    private final java.util.List<String> faceIds;
    public ExpressSaveRequest(java.util.List<String> faceIds, TaskCallback<ExpressBean> callback) {
        super(callback);
        this.faceIds = faceIds;
    }

    @Override
    protected ExpressBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.call("chat", "/expresssave.php", "ids", String.join(",", faceIds));
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        return gson.fromJson(response.body, ExpressBean.class);
    }
}
