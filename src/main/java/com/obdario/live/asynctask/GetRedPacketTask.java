/*
 * Requests a red packet by one id through NetApi.getRedPacket and turns the JSON reply into a
 * GetRedPacketBean using the gson instance inherited from BaseAsyncTask. The AsyncTaskCallback
 * given to the constructor is handed to the base class; this class has no onPostExecute of its
 * own.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

public class GetRedPacketTask extends BaseAsyncTask<String, Integer, GetRedPacketBean> {
    public GetRedPacketTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override // com.obdario.common.asynctask.BaseAsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.BaseAsyncTask
    protected GetRedPacketBean fetchInBackground(String... params) {
        String result;
        // Only params[0] is read.
        HttpNet.NetResponse response = NetApi.getRedPacket(params[0]);
        if (response.success && response.statusCode == 200) {
            result = response.body;
        } else {
            result = null;
        }
        // Transport failure, a non-200 status and an empty body all produce null, so the result
        // may be null.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        return gson.fromJson(result, GetRedPacketBean.class);
    }
}
