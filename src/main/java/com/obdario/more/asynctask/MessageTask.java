/*
 * Submits a message built from two string params and passes the raw server reply to the listener
 * under "result", with the callback type from the constructor. The TYPE_ constants name the
 * content kinds "msg", "video" and "voice" for callers; this class does not read them.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交消息 The type Message task.
 *
 */
public class MessageTask extends AsyncTask<String, Void, String> {
    public static final String TYPE_MSG = "msg";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_VOICE = "voice";
    private ResultListener listener;

    private int callbackType = 3;

    /**
     * Instantiates a new Message task.
     *
     * @param listener the listener
     */
    public MessageTask(ResultListener listener, int callbackType) {
        this.listener = listener;
        this.callbackType = callbackType;
    }

    @Override
    protected String doInBackground(String... params) {
        // Fewer than two params return null, and a failed request returns ""; TextUtils.isEmpty
        // treats both as empty, so the listener only hears non-empty replies from successful
        // requests.
        if (params.length < 2) {
            return null;
        }

        NetResult.NetResponse netResponse = NetApi.submitMessage(params[0], params[1]);
        if (netResponse.success && netResponse.statusCode == 200) {
            return netResponse.content;
        } else {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (this.listener != null) {
            this.listener.onSuccess22(callbackType, map);
        }
    }


}
