package com.obdario.common.asynctask;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.more.entity.ExchangeListBean;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Loads what the given credit type can be exchanged for. */
public class GetExchangeListTask extends ApiAsyncTask<Void, Void, ExchangeListBean> {

    private final String credit;

    public GetExchangeListTask(TaskCallback<ExchangeListBean> callback, String credit) {
        super(callback);
        this.credit = credit;
    }

    @Override
    protected ExchangeListBean fetchInBackground(Void... voids) {
        NetResponse response = NetApi.call("payment", "/getexchangelist.php", "credit", credit);
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        return parser.parse(response.content, ExchangeListBean.class);
    }
}
