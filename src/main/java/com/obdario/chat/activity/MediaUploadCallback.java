/*
 * Completes a media message once its storage key is registered. On a zero errno it sets the body
 * to the media URL, pace to "100" and state 1, sends the message under a type chosen from the comm
 * type and stores the new body. Any other errno, or a task error, sets state 4 and redraws the
 * list on the UI thread. It works through the MediaOssUploadListener's message, activity and
 * userId.
 */
package com.obdario.chat.activity;

import android.text.TextUtils;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.util.StringUtils;

class MediaUploadCallback implements TaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final MediaOssUploadListener listener;

    MediaUploadCallback(MediaOssUploadListener mediaOssUploadListener) {
        this.listener = mediaOssUploadListener;
    }

    @Override
    public void onSuccess(UploadOssFileAsynacTask.UploadFileBean uploadFileBean) {
        String sendType;
        if (uploadFileBean.getErrno() == 0) {
            if (this.listener.message.getCommType() == 1 && !TextUtils.isEmpty(this.listener.message.getBody()) && this.listener.message.getBody().startsWith("http://")) {
                ChatMessage chatMessage = this.listener.message;
                chatMessage.setLocalFileName(chatMessage.getBody());
                this.listener.activity.onMediaUrlReady(this.listener.message);
                if (this.listener.activity.chatMessageDao != null && !TextUtils.isEmpty(this.listener.message.getLocalFileName())) {
                    this.listener.activity.chatMessageDao.updateLocalFileName(this.listener.message.getMsgID(), this.listener.message.getLocalFileName());
                }
            }
            // The URL comes from the returned mid and replaces whatever the body held.
            String url = StringUtils.toMediaUrl(uploadFileBean.getMid());
            this.listener.message.setBody(url);
            this.listener.message.setPace("100");
            this.listener.message.setState(1);
            // Comm type 1 sends as "Image", 9 as "PrivateImage" and 10 as "Video", with an empty
            // type for anything else. This mirrors the upload mapping in MediaOssUploadListener.
            if (this.listener.message.getCommType() == 1) {
                sendType = "Image";
            } else if (this.listener.message.getCommType() == 9) {
                sendType = "PrivateImage";
            } else {
                sendType = this.listener.message.getCommType() == 10 ? "Video" : "";
            }
            // The message goes to the listener's userId, not to the message's own recipient field.
            ChatMessageFactory.send(sendType, ChatMessageFactory.build(this.listener.message, sendType, this.listener.activity.chatExtra), this.listener.userId);
            // After sending, only the body is written through the DAO here, and only when it is
            // non-empty.
            if (this.listener.activity.chatMessageDao != null && !TextUtils.isEmpty(this.listener.message.getBody())) {
                this.listener.activity.chatMessageDao.updateBody(this.listener.message.getMsgID(), this.listener.message.getBody());
            }
        } else {
            // A nonzero errno fails the message as onError does.
            onError(null);
        }
    }

    /** Resets pace to "0" and sets state 4, matching the OSS failure path. */
    @Override
    public void onError(ErrorItem errorItem) {
        this.listener.message.setPace("0");
        this.listener.message.setState(4);
        ChatMessageDao chatMessageDao = this.listener.activity.chatMessageDao;
        if (chatMessageDao != null) {
            chatMessageDao.updateState(this.listener.message.getMsgID(), 4);
        }
        // The posted runnable redraws the list and also warns when the device is offline.
        this.listener.activity.runOnUiThread(new RefreshOnSendError(this));
    }

    @Override
    public void dobeforeAscTask() {
    }
}
