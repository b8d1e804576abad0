package com.obdario.airdrop.asynctask;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Asks whether an air drop can be started in a room now. A refusal comes back as an error whose
 * code (above 5000) tells why and whose message names the user whose drop is running.
 */
public class AirDropStatusTask extends ApiAsyncTask<String, Integer, BaseBean> {
    private final String roomId;

    public AirDropStatusTask(TaskCallback<BaseBean> callback, String roomId) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected BaseBean fetchInBackground(String... params) throws org.json.JSONException {
        NetResult.NetResponse response = NetApi.getAirDropStatus(roomId);
        if (!response.success || response.statusCode != 200 || response.body == null) {
            return null;
        }
        return jsonParser.parse(response.body, BaseBean.class);
    }
}
