package com.obdario.chat.asynctask;

import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Asks how much call time the user's balance still buys with {@code userId} (talk_status, talk_time). */
public class TalkTimeTask extends ApiAsyncTask<String, Integer, TalkTimeResult> {
    private final String userId;

    public TalkTimeTask(String userId, TaskCallback<TalkTimeResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected TalkTimeResult doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.call("chat", "/talktime.php", "userid", userId);
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        return gson.fromJson(response.body, TalkTimeResult.class);
    }
}
