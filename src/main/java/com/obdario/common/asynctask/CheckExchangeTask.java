package com.obdario.common.asynctask;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.more.entity.ExchangeCheckBean;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Asks whether the exchange item {@code id} may be taken now (before the exchange itself). */
public class CheckExchangeTask extends ApiAsyncTask<Void, Void, ExchangeCheckBean> {

    private final String id;

    public CheckExchangeTask(TaskCallback<ExchangeCheckBean> callback, String id) {
        super(callback);
        this.id = id;
    }

    @Override
    protected ExchangeCheckBean fetchInBackground(Void... voids) {
        NetResponse response = NetApi.call("payment", "/checkexchange.php", "id", id);
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        return parser.parse(response.content, ExchangeCheckBean.class);
    }
}
