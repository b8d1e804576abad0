/*
 * Fetches the VIP popup data for the constructor's user id and parses it into a
 * KXQGetVipPopupResult with the inherited jsonParser.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.entity.KXQGetVipPopupResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class VipPopupTask extends ApiAsyncTask<String, Integer, KXQGetVipPopupResult> {

    private String userId;

    public VipPopupTask(TaskCallback<KXQGetVipPopupResult> taskCallback, String userId) {
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected KXQGetVipPopupResult doInBackground(String... strings) {
        NetResult.NetResponse netResponse = NetApi.getVipPopup(userId);
        // There is no empty-body check, so any body arriving with success and code 200 goes to the
        // parser; other responses return null.
        if (netResponse.success && netResponse.code == 200) {
            String result = netResponse.body;
            return jsonParser.parse(result, KXQGetVipPopupResult.class);
        }
        return null;
    }
}
