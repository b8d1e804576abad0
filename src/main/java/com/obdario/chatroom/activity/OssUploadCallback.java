/*
 * Acts as the first-stage listener for an image upload to OSS for a message that carries extra
 * info. Once OSS reports the file, it starts UploadOssFileAsynacTask with a
 * ChatUploadResultCallback to finish the send. If OSS fails, it reports a network error, marks the
 * message failed and reloads the list.
 */
package com.obdario.chatroom.activity;

import android.net.Uri;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssUploadCallback implements AliOssHelper.OssUploadListener {

	/*package*/ final ChatMessage message ;
	/*package*/ final String extraInfo ;
	/*package*/ final ChatRoomChatActivity activity ;

	OssUploadCallback(ChatRoomChatActivity activityIn, ChatMessage messageIn, String extraInfoIn) {
		activity = activityIn;
		message = messageIn;
		extraInfo = extraInfoIn;
	}

	@Override
	public void onUploadUrl(String s, Uri uri, String fileName) {
		Logger.log("ChatRoomChatActivity", "URL===" + s + " path==" + uri + " filename==" + fileName);

		String resType = "/" + fileName ;
		String type = "image";

		String resPath = "roomchat" ;
		// roomType 0 maps to "family", 2 to "myroom", and any other value stays "roomchat". For
		// example, roomType 1 with file a.jpg starts the task with ("image", "/a.jpg",
		// "roomchat").
		if (activity.roomType == 0) {
			resPath = "family";
		} else if (activity.roomType == 2) {
			resPath = "myroom";
		}

		new UploadOssFileAsynacTask(type, resType, resPath, new ChatUploadResultCallback(this, uri)).executeTask(new String[] {});
	}

	@Override//上传错误
	public void onUploadFailed(Uri path, String fileName) {
		Logger.log("ChatRoomChatActivity", "onFailed_filePath===" + path + " fileName==" + fileName);

		// The error is reported with code 404 whatever the cause, and the message is then set to
		// failed state 4.
		activity.handleErrorAction(new ErrorItem(404, "网络异常，请检查网络"));
		message.setState(4);
		activity.runOnUiThread(new OssFailRefreshTask(this));
	}

}
