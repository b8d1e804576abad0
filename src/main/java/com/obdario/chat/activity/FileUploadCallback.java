/*
 * Handles the result of a chat file upload. On success it moves the owner's current video into its
 * current message and posts an event for the recipient. It then puts the returned file name on the
 * first queued video and hands that video back to the owner for upload.
 */
package com.obdario.chat.activity;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

class FileUploadCallback implements ChatMessageUploadHelper.UploadCallback {

    final ChatMessageUploadHelper owner;

    FileUploadCallback(ChatMessageUploadHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onSuccess(String res) {
        // Nothing happens for an empty result or an empty queue. The first queued video is updated
        // and re-uploaded but not removed here, so queue housekeeping is left to the owner's
        // uploadMessage.
        if (!StringUtils.isEmpty(res) && ListUtils.isNotEmpty(owner.videoQueue)) {
            String userId = owner.currentVideo.getToUserid();
            owner.currentMessage = owner.currentVideo;
            owner.currentVideo = null;
            // The event is posted only when the finished video carries a non-empty recipient id.
            if (StringUtils.isNotEmpty(userId)) {
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0140", userId));
            }
            owner.videoQueue.get(0).setLocalFileName(res);
            owner.uploadMessage(owner.videoQueue.get(0));
        }
    }

    @Override
    public void onFail() {

    }
}
