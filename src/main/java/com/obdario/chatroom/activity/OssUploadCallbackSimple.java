/*
 * Bridges an OSS upload to the server step for a plain chat message. When OSS reports the file, it
 * starts UploadOssFileAsynacTask with a SimpleUploadResultCallback, which sends the message. On
 * failure it updates only that message's row rather than reloading the whole list.
 */
package com.obdario.chatroom.activity;

import android.net.Uri;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

/**
 * Upload callback for plain chat messages. A failure is logged and marks the message failed
 * (state 4) in the list.
 */
class OssUploadCallbackSimple implements AliOssHelper.OssUploadListener {

	/*package*/ final ChatMessage message ;
	/*package*/ final ChatRoomChatActivity activity ;

	OssUploadCallbackSimple(ChatRoomChatActivity activityIn, ChatMessage messageIn) {
		activity = activityIn;
		message = messageIn;
	}

	@Override
    public void onUploadUrl(String s, Uri uri, String fileName) {
        Logger.log("ChatRoomChatActivity", "URL===" + s + " path==" + uri + " filename==" + fileName);

        String resType = "/" + fileName;
        String type = "";

        // Only commType 1 counts as an image; for any other value, both type and resPath stay
        // empty when the task starts.
        if (message.getCommType() == 1) {
            type = "image";
        }
        String resPath = new String();
        if ("image".equals(type)) {
            // Follows the same path rule as OssUploadCallback: roomType 0 gives "family", 2 gives
            // "myroom", and any other value gives "roomchat".
            resPath = "roomchat";
            if (activity.roomType == 0) {
                resPath = "family";
            } else if (activity.roomType == 2) {
                resPath = "myroom";
            }
        }

        new UploadOssFileAsynacTask(type, resType, resPath, new SimpleUploadResultCallback(this)).executeTask(new String[]{});
    }

	@Override
	public void onUploadFailed(Uri path, String fileName) {
		Logger.log("ChatRoomChatActivity", "onFailed_filePath===" + path + " fileName==" + fileName);
		message.setState(4);
		// The adapter update is posted with runOnUiThread so the row changes on the UI thread.
		activity.runOnUiThread(() -> activity.chatAdapter.updateMessageState(message.getMsgID(), 4));
	}
}
