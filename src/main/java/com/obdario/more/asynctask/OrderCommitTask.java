/*
 * Builds OrderCommitParams from three string params, commits the order and delivers the raw reply
 * under "result" with the callback type from the constructor. A failed request or a null body
 * becomes "", which is still delivered.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.model.entity.OrderCommitParams;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交订单 The type Order commit task.
 *
 */
public class OrderCommitTask extends AsyncTask<String, Void, String> {

    private ResultListener listener;

    /**
     * The default of 10 is always replaced by the constructor.
     */
    private int callbackType = 10;

    /**
     * Instantiates a new Order commit task.
     *
     * @param listener the listener
     */
    public OrderCommitTask(ResultListener listener, int callbackType) {
        this.listener = listener;
        this.callbackType = callbackType;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is the product id, [1] the pay type and [2] the recipient username; fewer than
        // three params throw.
        String proid = params[0];
        String payType = params[1];
        String to_username = params[2];
        OrderCommitParams orderCommitParams = new OrderCommitParams();
        orderCommitParams.setProid(proid);
        orderCommitParams.setPayType(payType);
        orderCommitParams.setTo_username(to_username);
        NetResult.NetResponse netResponse = NetApi.commitOrder(orderCommitParams);
        if (netResponse.success && netResponse.statusCode == 200) {
            String response = netResponse.content;
            if (response != null) {
                return response;
            } else {
                return "";
            }

        } else {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Unlike MessageTask, an empty result is still passed to the listener, which must treat ""
        // as failure.
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (this.listener != null) {
            this.listener.onSuccess22(callbackType, map);

        }
    }


}
