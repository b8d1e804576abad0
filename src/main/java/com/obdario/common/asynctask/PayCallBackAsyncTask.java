package com.obdario.common.asynctask;

import com.obdario.common.entity.PayCallBackBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Asks the server what a finished recharge of this product brought (texts, picture, lines). */
public class PayCallBackAsyncTask extends ApiAsyncTask<Void, Void, PayCallBackBean> {

    private final String productId;

    public PayCallBackAsyncTask(String productId, TaskCallback<PayCallBackBean> callback) {
        super(callback);
        this.productId = productId == null ? "" : productId;
    }

    @Override
    protected PayCallBackBean fetchInBackground(Void... voids) {
        NetResponse response = NetApi.call("payment", "/paycallback.php", "proid", productId);
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        return parser.parse(response.content, PayCallBackBean.class);
    }
}
