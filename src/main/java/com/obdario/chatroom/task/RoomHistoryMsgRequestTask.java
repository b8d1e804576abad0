package com.obdario.chatroom.task;

import android.os.Handler;
import android.os.Looper;

import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a chat room's recent messages (params: start, room id, type, page). The reply text goes to
 * the listener as "resultStr" (onSuccess22), or the failure (onFailure2).
 */
public class RoomHistoryMsgRequestTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ResultListener listener;

    public RoomHistoryMsgRequestTask(ResultListener listener) {
        this.listener = listener;
    }

    public void executeTask(final String... params) {
        new Thread(() -> {
            String p0 = params.length > 0 ? params[0] : "0";
            String roomId = params.length > 1 ? params[1] : "";
            String type = params.length > 2 ? params[2] : "0";
            String page = params.length > 3 ? params[3] : "1";
            NetResult.NetResponse response = NetApi.call("chat", "/roomhistory.php", "start", p0, "roomid", roomId,
                    "type", type, "page", page);
            final Map<String, Object> map = new HashMap<>();
            final boolean ok = response != null && response.success && response.code == 200 && response.body != null;
            map.put("resultStr", ok ? response.body : "");
            MAIN.post(() -> {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess22(0, map);
                } else {
                    listener.onFailure2(0, map);
                }
            });
        }).start();
    }
}
