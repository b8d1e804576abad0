package com.obdario.recharge.task;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;
import com.obdario.pay.model.GetRechargePopupBean;

/**
 * Loads the content of the recharge popup with the given id.
 */
public class RechargePopupTask extends ApiAsyncTask<String, Integer, GetRechargePopupBean> {

    private final String popupId;

    public RechargePopupTask(TaskCallback<GetRechargePopupBean> callback, String popupId) {
        super(callback);
        this.popupId = popupId;
    }

    @Override
    protected GetRechargePopupBean doInBackground(String... params) {
        HttpConnector.StringResult result = NetApi.call("payment", "/getrechargepopup.php", "popupid", popupId);
        if (result.success && result.code == 200 && !TextUtils.isEmpty(result.body)) {
            return jsonParser.fromJson(result.body, GetRechargePopupBean.class);
        }
        return null;
    }
}
