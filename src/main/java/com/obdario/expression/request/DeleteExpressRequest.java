package com.obdario.expression.request;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import com.obdario.express.data.bean.ExpressBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Removes stickers (by id) from the account's collection. */
public class DeleteExpressRequest extends ApiAsyncTask<String, Integer, ExpressBean> {
    private final java.util.List<String> ids;
    public DeleteExpressRequest(java.util.List<String> ids, TaskCallback<ExpressBean> callback) {
        super(callback);
        this.ids = ids;
    }

    @Override
    protected ExpressBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.call("chat", "/expressdelete.php", "ids", String.join(",", ids));
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        return gson.fromJson(response.body, ExpressBean.class);
    }
}
