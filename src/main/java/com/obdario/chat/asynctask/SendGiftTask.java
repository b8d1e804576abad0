package com.obdario.chat.asynctask;

import com.obdario.chat.data.bean.GiftResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Sends gift {@code giftId} (a gift a web page asked for); the server answers errno/content. */
public class SendGiftTask extends ApiAsyncTask<String, Integer, GiftResult> {
    private final String giftId;

    public SendGiftTask(String giftId, TaskCallback<GiftResult> callback) {
        super(callback);
        this.giftId = giftId;
    }

    @Override
    protected GiftResult doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.call("chat", "/sendgift.php", "giftid", giftId);
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        return gson.fromJson(response.body, GiftResult.class);
    }
}
