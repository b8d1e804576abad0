package com.obdario.room.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of the chat room list (params: offset, page size, list type; started with start or
 * startRequest). The answer goes to the
 * listener under code 1 as "resultStr" ("" when the request failed).
 */
public class RoomListRequest extends AsyncTask<String, Integer, String> {
    public static final int REQUEST_ROOM_LIST = 1;

    private final ResultListener callback;

    public RoomListRequest(ResultListener callback) {
        super();
        this.callback = callback;
    }

    public void startRequest(String[] params) {
        execute(params);
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.getChatRoomList(params[0], params[1], params[2]);
        return response != null && response.success && response.statusCode == 200 && response.content != null ? response.content : "";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if (callback != null) {
            callback.onSuccess22(REQUEST_ROOM_LIST, resultMap);
        }
    }
}
