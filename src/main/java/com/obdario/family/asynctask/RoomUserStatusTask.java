/*
 * Reads a user's status in a room and parses the body into a RoomUserStatusBean for the callback.
 * The room and user ids come from the constructor, and execute takes no arguments. The body goes
 * to the parser with no emptiness check, so a failed request passes the initial empty string.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class RoomUserStatusTask extends ApiAsyncTask<Void, Integer, RoomUserStatusBean> {


    private String roomId;
    private String userId;

    public RoomUserStatusTask(TaskCallback<RoomUserStatusBean> callback, String roomId, String userId) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
    }

    /**
     * 后台执行方法
     */
    @Override
    protected RoomUserStatusBean doInBackground(Void... param) throws JSONException {
        String result = "";
            NetResult.NetResponse response = NetApi.getRoomUserStatus(roomId, userId);
            if (response.success && response.code == 200) {
                result = response.body;
            }
        // A JSONException thrown here propagates out of doInBackground as declared.
        return jsonParser.parse(result, RoomUserStatusBean.class);
    }


}
