/*
 * Second stage of sending an image, private image or video. Once the file is in object storage,
 * its key is registered through UploadOssFileAsynacTask, and MediaUploadCallback then sends the
 * message. If the storage upload fails, the message's pace and state are reset, the stored state
 * is updated and the list is redrawn. The message, activity and recipient ID are kept for both
 * stages.
 */
package com.obdario.chat.activity;

import android.net.Uri;

import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

class MediaOssUploadListener implements AliOssHelper.UploadListener {
    final NewChatActivity activity;
    final ChatMessage message;
    final String userId;

    MediaOssUploadListener(NewChatActivity newChatActivity, ChatMessage chatMessage, String userId) {
        this.activity = newChatActivity;
        this.message = chatMessage;
        this.userId = userId;
    }

    @Override
    public void onSuccess(String uploadType, Uri uri, String objectKey) {
        String filePath = "/" + objectKey;
        int commType = this.message.getCommType();
        // Comm types 1 and 9 map to "image", 10 maps to "video" and anything else to an empty
        // type; for example, commType 9 gives "image".
        String fileType = (commType == 1 || commType == 9) ? "image" : commType != 10 ? "" : "video";
        // Only image uploads pass the "chat" category; video and unknown types pass an empty one.
        new UploadOssFileAsynacTask(fileType, filePath, "image".equals(fileType) ? "chat" : "", this.userId, new MediaUploadCallback(this)).executeTask(new String[0]);
    }

    @Override
    public void onFailed(Uri uri, String errorMessage) {
        // Pace returns to "0" before state 4 is stored, as MediaUploadCallback also does on its
        // error path.
        this.message.setPace("0");
        this.message.setState(4);
        ChatMessageDao chatMessageDao = this.activity.chatMessageDao;
        if (chatMessageDao != null) {
            chatMessageDao.updateState(this.message.getMsgID(), 4);
        }
        this.activity.runOnUiThread(new RefreshOnSendFailure(this));
    }
}
