/*
 * Sends a text message to one user in the background and returns the body parsed as SendResult
 * through the shared GiftRequestTask helper. It returns null when the call fails, the status is
 * not 200, or the body is empty.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class SendMessageTask extends ApiAsyncTask<String, Integer, SendResult> {

    private String toUserId;
    private String content;

    public SendMessageTask(String toUserId, String content, TaskCallback<SendResult> callback) {
        super(callback);
        this.toUserId = toUserId;
        this.content = content;
    }

    @Override
    protected SendResult doRequest(String... params) throws JSONException {
        // Recipient and text come from the constructor; the execute parameters are not read.
        NetResult.NetResponse response = NetApi.sendMessage(toUserId, content);
        String jsonContent = null;
        if (response.success && response.code == 200) {
            jsonContent = response.body;
        }
        if(StringUtils.isNotEmpty(jsonContent)) {
            return GiftRequestTask.parseJson(jsonContent, SendResult.class);
        }
        return null;
    }
}
