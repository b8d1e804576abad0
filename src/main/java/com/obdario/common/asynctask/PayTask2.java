package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.model.entity.OrderCommitParams;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Places a recharge order: params are the product id and the pay type ("alipay" / "wxpay"); the
 * scene tells where the order was placed ("dialog"). The answer is an OrderBean with what the pay
 * app needs; paying itself is left to that app.
 */
public class PayTask2 extends AsyncTask<String, Void, OrderBean> {

    private final String scene;
    private com.rensavio.obdario.commonlibrary.asynctask.TaskCallback<BaseBean> taskCallback;
    private AsyncTaskCallback asyncTaskCallback;

    public PayTask2(com.rensavio.obdario.commonlibrary.asynctask.TaskCallback<BaseBean> callback, String scene) {
        this.taskCallback = callback;
        this.scene = scene;
    }

    public PayTask2(AsyncTaskCallback callback, String scene) {
        this.asyncTaskCallback = callback;
        this.scene = scene;
    }

    @Override
    protected void onPreExecute() {
        if (taskCallback != null) taskCallback.dobeforeAscTask();
        if (asyncTaskCallback != null) asyncTaskCallback.dobeforeAscTask();
    }

    @Override
    protected OrderBean doInBackground(String... params) {
        OrderCommitParams order = new OrderCommitParams();
        order.setProid(params != null && params.length > 0 ? params[0] : "");
        order.setPayType(params != null && params.length > 1 ? params[1] : "");
        order.scene = scene == null ? "" : scene;
        NetResult.NetResponse response = NetApi.commitOrder(order);
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        try {
            return new Gson().fromJson(response.content, OrderBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(OrderBean result) {
        if (taskCallback != null) {
            if (result == null) {
                taskCallback.onFailure(new ErrorItem(404, "网络异常，请检查网络"));
            } else {
                taskCallback.onSuccess(result);
            }
        }
        if (asyncTaskCallback != null) {
            asyncTaskCallback.doAfterAscTask(result);
        }
    }
}
