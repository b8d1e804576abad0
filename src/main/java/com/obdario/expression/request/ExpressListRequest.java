package com.obdario.expression.request;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import com.obdario.express.data.bean.ExpressBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** One page of the account's sticker collection. */
public class ExpressListRequest extends ApiAsyncTask<String, Integer, ExpressBean> {
    private final String page;
    private final String pageSize;
    public ExpressListRequest(String page, String pageSize, TaskCallback<ExpressBean> callback) {
        super(callback);
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected ExpressBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.call("chat", "/expresslist.php", "page", page, "pagesize", pageSize);
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        return gson.fromJson(response.body, ExpressBean.class);
    }
}
