/*
 * Receives the result of one message's upload to object storage. A failure marks the message
 * failed (pace "0", state 4) in memory and in the DAO, advances its queue through finishMessage,
 * and posts chat_EVENT_CODE_042. A success, unless both queues have been cleared in the meantime,
 * registers the stored object with the server through UploadOssFileAsynacTask, which reports to
 * UploadResultCallback.
 */
package com.obdario.chat.activity;

import android.net.Uri;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssUploadListener implements AliOssHelper.OnUploadListener {
    final ChatMessage message;
    final ChatMessageUploadHelper helper;

    OssUploadListener(ChatMessageUploadHelper chatMessageUploadHelper, ChatMessage chatMessage) {
        super();
        this.helper = chatMessageUploadHelper;
        message = chatMessage;
    }

    @Override
    public void onFailure(Uri uri, String errorMsg) {
        message.setPace("0");
        message.setState(4);
        if (helper.getChatDao() != null) {
            helper.getChatDao().updateState(message.getMsgID(), 4);
        }
        helper.finishMessage(message);
        EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_042", message));
    }

    @Override
    public void onSuccess(String uploadType, Uri uri, String objectKey) {
        // Both queues being empty means clearQueues ran, so this late result is ignored.
        if ((ListUtils.isEmpty(helper.getVideoQueue()) && ListUtils.isEmpty(helper.getImageQueue()))) {
            return;
        }
        String realUrl = "/" + objectKey;
        String filetype = "";
        // commType 1 and 9 are images and 10 is a video; any other value sends an empty file type.
        switch (message.getCommType()) {
            case 1: case 9: {
                filetype = "image";
                break;
            }
            case 10: {
                filetype = "video";
                break;
            }
            default:
                break;
        }
        String mstypeFile = "";
        if("image".equals(filetype)) {
            mstypeFile = "chat";
        }
        new UploadOssFileAsynacTask(filetype, realUrl, mstypeFile, message.getToUserid(), new UploadResultCallback(this)).executeTask(new String[0]);
    }
}
