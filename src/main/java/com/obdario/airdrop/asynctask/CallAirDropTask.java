package com.obdario.airdrop.asynctask;

import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/**
 * Starts an air drop in a room; the server takes the gifts' price from the sender.
 */
public class CallAirDropTask extends ApiAsyncTask<String, Integer, CallAirDropResult> {
    private final CallAirDropRequest request;

    public CallAirDropTask(TaskCallback<CallAirDropResult> callback, CallAirDropRequest request) {
        super(callback);
        this.request = request;
    }

    @Override
    protected CallAirDropResult fetchInBackground(String... params) throws org.json.JSONException {
        NetResult.NetResponse response = NetApi.callAirDrop(request.roomId, request.giftId, request.num, request.total);
        if (!response.success || response.statusCode != 200 || response.body == null) {
            return null;
        }
        return jsonParser.parse(response.body, CallAirDropResult.class);
    }
}
