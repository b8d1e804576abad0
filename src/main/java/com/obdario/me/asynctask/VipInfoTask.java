/*
 * Fetches VIP info for the constructor's user id and parses it into a VipInfoBean with the
 * inherited jsonParser. Execution parameters are not read.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class VipInfoTask extends ApiAsyncTask<String, Integer, VipInfoBean> {

    private String userId;

    public VipInfoTask(TaskCallback<VipInfoBean> taskCallback, String userId) {
        super(taskCallback);
        this.userId = userId;
    }


    @Override
    protected VipInfoBean doInBackground(String... strings) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getVipInfo(userId);
        // The empty start means a failed or non-200 response skips parsing and returns null.
        String result = "";
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        if (StringUtils.isNotEmpty(result)) {
            return jsonParser.parse(result, VipInfoBean.class);
        }
        return null;
    }
}
