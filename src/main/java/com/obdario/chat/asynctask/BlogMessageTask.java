/*
 * Fetches the latest blog post of another user and wraps it as an incoming chat message for the
 * current user. doInBackground passes params[0] and params[1] to NetApi.getLatestBlog. When the
 * reply has an errno of 0, it stores the blog id in preferences and builds the message; any other
 * outcome yields null. onPostExecute, on the UI thread, hands the message or null to the listener,
 * but only when the listener is a NewChatActivity still reachable through the weak reference.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.ResultListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogMessageTask extends AsyncTask<String, Integer, ChatMessage> {
    /**
     * Held weakly so a pending task does not keep the listener alive; it may already be cleared
     * when the result arrives.
     */
    private WeakReference<ResultListener> viewRef;

    public BlogMessageTask(ResultListener resultListener) {
        this.viewRef = new WeakReference<>(resultListener);
    }

    @Override
    protected ChatMessage doInBackground(String... params) {
        JSONObject object;
        // Runs on the AsyncTask worker thread; params needs at least two entries or the array
        // access throws.
        NetResult.NetResponse response = NetApi.getLatestBlog(params[0], params[1]);
        ChatMessage chatMessage = null;
        if (response.success && response.code == 200) {
            try {
                // All of these must hold: the request succeeded with HTTP 200, the body is
                // non-empty and parses to a JSON object, and "errno" is present and equal to 0.
                // getInt may throw JSONException, which is caught below.
                if (!StringUtils.isEmpty(response.content) && (object = JsonUtils.parseObject(response.content, false)) != null && object.has("errno") && object.getInt("errno") == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("lastblogid_");
                    sb.append(ApplicationBase.getCurrentUser().getUserid());
                    sb.append("_");
                    sb.append(params[0]);
                    // The key is per current user and per blog author, e.g. current user 100 and
                    // author 200 give "lastblogid_100_200"; optString stores "" when "id" is
                    // absent.
                    AppPrefs.commitUserString(sb.toString(), object.optString("id"));
                    ChatMessage blogMessage = new ChatMessage();
                    blogMessage.setCommType(19);
                    StringBuilder msgId = new StringBuilder();
                    msgId.append(ApplicationBase.getCurrentUser().getUserid());
                    // The id is the current user id followed by the epoch millis, e.g. "100" and
                    // 123456 give "100123456"; two messages built in the same millisecond share an
                    // id.
                    msgId.append(String.valueOf(System.currentTimeMillis()));
                    blogMessage.setMsgID(msgId.toString());
                    blogMessage.setState(6);
                    blogMessage.setAck(0);
                    blogMessage.setCreateTime(System.currentTimeMillis());
                    blogMessage.setMsgSendType("receiver");
                    blogMessage.setFromUserid(params[0]);
                    // The whole response JSON, not just one field of it, becomes the message body.
                    blogMessage.setBody(object.toString());
                    blogMessage.setToUserid(ApplicationBase.getCurrentUser().getUserid());
                    return blogMessage;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Still null here; reached on a non-200 response, an unparsable body, a nonzero or missing
        // errno, or a JSONException.
        return chatMessage;
    }

    @Override
    protected void onPostExecute(ChatMessage chatMessage) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("chatMessage", chatMessage);
        if (this.viewRef != null) {
            ResultListener resultListener = this.viewRef.get();
            if (resultListener != null && (resultListener instanceof NewChatActivity)) {
                // The listener reads the message from key "chatMessage" with code 19999; the value
                // may be null.
                resultListener.onSuccess22(19999, hashMap);
            }
        }
    }
}
