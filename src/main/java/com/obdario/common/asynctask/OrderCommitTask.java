package com.obdario.common.asynctask;

import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.util.StringUtils;
import com.obdario.model.entity.OrderCommitParams;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import java.net.HttpURLConnection;

/**
 * Commits an order (product, pay mode, scene) and hands the payment arguments to the callback.
 * The params passed to execute are ignored.
 */
public class OrderCommitTask extends ApiAsyncTask<Void, Void, OrderCommitBean> {

    private final OrderCommitParams params;

    public OrderCommitTask(OrderCommitParams params, TaskCallback<OrderCommitBean> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    protected OrderCommitBean doInBackground(Void... voids) {
        NetResponse response = NetApi.commitOrder(params);
        String result = null;
        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            result = response.content;
        }
        // Null for a failed request, non-200 status or empty body.
        if (StringUtils.isNotEmpty(result)) {
            return parser.parse(result, OrderCommitBean.class);
        }
        return null;
    }
}
