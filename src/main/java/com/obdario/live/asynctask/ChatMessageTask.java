/*
 * Sends a kick-out request with three parameters through NetApi.kickOut and reports its errno, its
 * message text and the ChatMessage it concerns. fetchInBackground returns the server errno or -1
 * and may replace content. onPostExecute passes all three in a map under code 113, and only to a
 * listener that is a ContentFragment.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Not used by the request; carried through so the listener knows which message the result
     * belongs to.
     */
    private ChatMessage chatMessage;

    private ResultListener resultListener = null;
    /**
     * Preset failure text, sent whenever the response does not supply a "content" value.
     */
    private String content = "踢除失败";

    public ChatMessageTask(ResultListener resultListener, ChatMessage chatMessage) {
        this.resultListener = resultListener;
        this.chatMessage = chatMessage;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected Integer fetchInBackground(String... params) {
        HttpNet.NetResponse response = NetApi.kickOut(params[0], params[1], params[2]);
        if (response.success && response.statusCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.body);
                if (jsonObject.has("errno")) {
                    // content is set before errno is read. If "content" is missing, getString
                    // throws, the catch returns -1 and the preset text stays.
                    this.content = jsonObject.getString("content");
                    return jsonObject.getInt("errno");
                }
            } catch (JSONException ignored) {
                return -1;
            }
        }
        // Reached on transport failure, on a non-200 status, or on a JSON body without "errno".
        return -1;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(Integer errno) {
        ResultListener resultListener = this.resultListener;
        // Other listener types get no callback at all.
        if (resultListener != null && (resultListener instanceof ContentFragment)) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("errno", errno);
            hashMap.put("content", this.content);
            hashMap.put("chatMessage", this.chatMessage);
            this.resultListener.onSuccess22(113, hashMap);
        }
    }
}
