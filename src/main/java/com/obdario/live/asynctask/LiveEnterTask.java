package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a live room (or a private video-call room) on the server. Params: user id, title, target
 * user id, live type, and optionally the mode ("normal", "video", "video_match"). The answer (the
 * room entity) goes to the listener under code 101 as "resultStr".
 */
public class LiveEnterTask extends AsyncTask<String, Integer, String> {
    /** Code the room answer is reported under. */
    public static final int REQUEST_ENTER = 101;

    private final ResultListener callback;
    private final String callId;
    private final String liveModel;

    public LiveEnterTask(Context context, ResultListener callback, String callId) {
        this(context, callback, callId, "");
    }

    public LiveEnterTask(Context context, ResultListener callback, String callId, String liveModel) {
        super();
        this.callback = callback;
        this.callId = callId;
        this.liveModel = liveModel;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.enterLive(arg(params, 0), arg(params, 1), arg(params, 2), arg(params, 3),
                arg(params, 4), callId == null ? "" : callId, liveModel == null ? "" : liveModel);
        return response != null && response.success && response.statusCode == 200 && response.content != null ? response.content : "";
    }

    private static String arg(String[] params, int i) {
        return params != null && params.length > i && params[i] != null ? params[i] : "";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if (callback != null) {
            callback.onSuccess22(REQUEST_ENTER, resultMap);
        }
    }
}
