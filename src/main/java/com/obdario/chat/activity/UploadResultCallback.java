/*
 * Handles the server's reply to registering an uploaded file, then settles the message. On errno 0
 * the message body becomes the returned mid, the chat message is sent through ChatMessageFactory
 * with a chat type taken from commType, the stored body is updated, and chat_EVENT_CODE_040 is
 * posted. Any other errno marks the message failed. In both cases finishMessage then moves the
 * queue on. A failed request either clears both queues (619 with a fail stamp, 404 without one) or
 * drops only this message.
 */
package com.obdario.chat.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.helper.ChatMessageFactory;

class UploadResultCallback implements TaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    private final OssUploadListener listener;

    UploadResultCallback(OssUploadListener ossUploadListener) {
        super();
        this.listener = ossUploadListener;
    }

    @Override
    public void onSuccess(UploadOssFileAsynacTask.UploadFileBean bean) {
        // Both queues being empty means they were cleared while this request ran, so the reply is
        // ignored.
        if ((ListUtils.isEmpty(listener.helper.getVideoQueue()) && ListUtils.isEmpty(listener.helper.getImageQueue()))) {
            return;
        }
        if(bean.getErrno() == 0) {
            //如果是gif 用本地作为聊天信息
            if(listener.message.getCommType() == 1 && (!TextUtils.isEmpty(listener.message.getBody()) && listener.message.getBody().startsWith("http://"))) {
                listener.message.setLocalFileName(listener.message.getBody());
                listener.helper.markGif(listener.message);
                if (!TextUtils.isEmpty(listener.message.getLocalFileName())) {
                    listener.helper.getChatDao().updateLocalFileName(listener.message.getMsgID(), listener.message.getLocalFileName());
                }
            }
            // A null mid becomes an empty body, and the check further down then skips updateBody.
            String body = com.obdario.common.util.StringUtils.nullToEmpty(bean.getMid());
            listener.message.setBody(body);
            listener.message.setPace("100");
            listener.message.setState(1);
            // A commType other than 1, 2, 9 or 10 leaves chatType empty.
            String chatType = "";
            if(listener.message.getCommType() == 1) {
                chatType = "Image";
            }else if(listener.message.getCommType() == 2) {
                chatType = "Sound";
            }else if(listener.message.getCommType() == 9) {
                chatType = "PrivateImage";
            }else  if(listener.message.getCommType() == 10) {
                chatType = "Video";
            }
            String userId = listener.message.getToUserid();
            ChatMessageFactory.sendMessage(chatType, ChatMessageFactory.buildMessagePara(listener.message, chatType, listener.helper.chatSource), userId);
            if (!TextUtils.isEmpty(listener.message.getBody()) && listener.helper.getChatDao() != null) {
                listener.helper.getChatDao().updateBody(listener.message.getMsgID(), listener.message.getBody());
            }
            // Videos get the success event at once. Other types get it after 1000 ms, on a Handler
            // bound to the looper of the thread running this callback.
            if(listener.message.getCommType() == 10){
                EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_040", listener.message));
            }else{
                //所有的图片 发送成功
                new Handler().postDelayed(() -> EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_040", listener.message)), 1000);
            }
        } else {
            markFailed();
        }
        listener.helper.finishMessage(listener.message);
    }

    @Override
    public void onFailure(ErrorItem errorItem) {
        if((ListUtils.isEmpty(listener.helper.getVideoQueue()) && ListUtils.isEmpty(listener.helper.getImageQueue()))){
            return;
        }
        // A null errorItem does nothing, so the message stays at the head of its queue.
        if(errorItem != null){
            if(errorItem.getCode() == 619){// 清除所有队列
                // Stamps the failure so that isRecentlyFailed returns true for the next 2000 ms.
                listener.helper.lastFailTime = System.currentTimeMillis();
                // false keeps the cached DAOs and the fail stamp that was just set.
                listener.helper.clearQueues(false);
                EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_043"));
            } else {
                if(StringUtils.isNotEmpty(errorItem.getErrorMessage())){
                    ToastUtils.show(errorItem.getErrorMessage());
                }
                // This message is marked failed. Error 404 (also a network error) then clears the
                // queues without a stamp. Any other code drops only this message.
                markFailed();
                if (errorItem.getCode() != 404){ // 清除该条
                    listener.helper.finishMessage(listener.message);
                } else { // 清除上传队列
                    listener.helper.clearQueues(false);
                }
                EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_043"));
            }
        }
    }
    /** Pace "0" and state 4, in memory and stored, and the chat is told (chat_EVENT_CODE_042). */
    private void markFailed() {
        listener.message.setPace("0");
        listener.message.setState(4);
        if(listener.helper.getChatDao() != null){
            listener.helper.getChatDao().updateState(listener.message.getMsgID(), 4);
        }
        EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_042", listener.message));
    }

    @Override
    public void dobeforeAscTask() {
    }
}
