/*
 * Finishes sending a message whose map image has reached object storage. On a zero errno it turns
 * the returned media ID into the position info's map URL, sends the message as "LongText" and
 * saves it. Otherwise it sets state 4 on the message and redraws the chat list on the UI thread.
 * It reads the message and the activity through the OssImageUploadListener that started the
 * upload, and keeps the original Uri to restore the local file path.
 */
package com.obdario.chat.activity;

import android.net.Uri;

import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.core.base.AppHolder;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.util.StringUtils;
import com.yalantis.ucrop.util.FileUtils;

class ImageUploadCallback implements TaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final OssImageUploadListener listener;
    final Uri uri;

    ImageUploadCallback(OssImageUploadListener ossImageUploadListener, Uri uri) {
        this.listener = ossImageUploadListener;
        this.uri = uri;
    }

    @Override
    public void onSuccess(UploadOssFileAsynacTask.UploadFileBean uploadFileBean) {
        // Only errno 0 counts as success; any other value takes the state-4 branch below, even
        // though the task reported onSuccess.
        if (uploadFileBean.getErrno() == 0) {
            String mapUrl = StringUtils.toMediaUrl(uploadFileBean.getMid());
            // The map URL is set only when both the user ext and its position info exist;
            // otherwise the message is sent without one.
            if (!(this.listener.message.getUserExt() == null || this.listener.message.getUserExt().getPositionInfo() == null)) {
                this.listener.message.getUserExt().getPositionInfo().setMapUrl(mapUrl);
            }
            // The local file name is blanked before the outgoing payload is built and restored
            // from the Uri right after sending. The sent payload therefore carries an empty name,
            // while the saved message keeps the file path.
            this.listener.message.setLocalFileName("");
            String toUserid = this.listener.message.getToUserid();
            // An empty recipient falls back to the activity's static chatUserId.
            if (StringHelper.isEmpty(toUserid)) {
                toUserid = NewChatActivity.chatUserId;
            }
            ChatMessageFactory.send("LongText", ChatMessageFactory.build(this.listener.message, "LongText", this.listener.activity.chatExtra), toUserid);
            this.listener.message.setLocalFileName(FileUtils.getPath(AppHolder.appContext, this.uri));
            ChatMessageDao chatMessageDao = this.listener.activity.chatMessageDao;
            // Without a DAO the message is still sent but not saved.
            if (chatMessageDao != null) {
                chatMessageDao.saveMessage(this.listener.message);
                return;
            }
            return;
        }
        // State 4 is the value every failure path in these upload callbacks assigns; it is set on
        // the object and, when a DAO exists, on the stored row.
        this.listener.message.setState(4);
        ChatMessageDao chatMessageDao = this.listener.activity.chatMessageDao;
        if (chatMessageDao != null) {
            chatMessageDao.updateState(this.listener.message.getMsgID(), 4);
        }
        // The list redraw is posted through runOnUiThread instead of running inline.
        this.listener.activity.runOnUiThread(new RefreshOnUploadError(this));
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Unlike the errno branch, a task error first goes through handleErrorAction before the
        // message is set to state 4.
        this.listener.activity.handleErrorAction(errorItem);
        this.listener.message.setState(4);
        ChatMessageDao chatMessageDao = this.listener.activity.chatMessageDao;
        if (chatMessageDao != null) {
            chatMessageDao.updateState(this.listener.message.getMsgID(), 4);
        }
        this.listener.activity.runOnUiThread(new RefreshOnUploadFailure(this));
    }

    @Override
    public void dobeforeAscTask() {
    }
}
