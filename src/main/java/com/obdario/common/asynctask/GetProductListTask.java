package com.obdario.common.asynctask;

import com.obdario.common.entity.ProductListBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/**
 * Loads the coin products for the user's payment style; scene names where they are offered
 * ("" the recharge page, "call" the call's recharge dialog).
 */
public class GetProductListTask extends ApiAsyncTask<Void, Void, ProductListBean> {

    private final String paymentStyle;
    private final String scene;

    public GetProductListTask(String paymentStyle, String scene, TaskCallback<ProductListBean> callback) {
        super(callback);
        this.paymentStyle = paymentStyle == null ? "" : paymentStyle;
        this.scene = scene == null ? "" : scene;
    }

    @Override
    protected ProductListBean fetchInBackground(Void... voids) {
        NetResponse response = NetApi.call("payment", "/getrechargelist.php",
                "payment_style", paymentStyle, "scene", scene);
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        return parser.parse(response.content, ProductListBean.class);
    }
}
