/*
 * First stage of sending a map image. After the file reaches object storage, its key is registered
 * as a "chat" image through UploadOssFileAsynacTask, and ImageUploadCallback finishes the send. If
 * storage fails, a network error is reported, the message is set to state 4 and the list is
 * redrawn on the UI thread.
 */
package com.obdario.chat.activity;

import android.net.Uri;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

class OssImageUploadListener implements AliOssHelper.UploadListener {
    final NewChatActivity activity;
    final ChatMessage message;
    final String userId;

    /**
     * The constructor takes userId before the message, the reverse of MediaOssUploadListener.
     */
    OssImageUploadListener(NewChatActivity newChatActivity, String userId, ChatMessage chatMessage) {
        this.activity = newChatActivity;
        this.userId = userId;
        this.message = chatMessage;
    }

    @Override
    public void onSuccess(String uploadType, Uri uri, String objectKey) {
        Logger.debug("NewChatActivity", "URL===" + uploadType + " path==" + uri + " filename==" + objectKey);
        // The Uri is passed on so that ImageUploadCallback can restore the local file path after
        // sending.
        new UploadOssFileAsynacTask("image", "/" + objectKey, "chat", this.userId, new ImageUploadCallback(this, uri)).executeTask(new String[0]);
    }

    @Override
    public void onFailed(Uri uri, String errorMessage) {
        Logger.debug("NewChatActivity", "onFailed_filePath===" + uri + " fileName==" + errorMessage);
        // Storage failures are always reported as code 404 with a network error text; errorMessage
        // is only logged.
        this.activity.handleErrorAction(new ErrorItem(404, "网络异常，请检查网络"));
        this.message.setState(4);
        ChatMessageDao chatMessageDao = this.activity.chatMessageDao;
        if (chatMessageDao != null) {
            chatMessageDao.updateState(this.message.getMsgID(), 4);
        }
        this.activity.runOnUiThread(new RefreshOnOssFailure(this));
    }
}
