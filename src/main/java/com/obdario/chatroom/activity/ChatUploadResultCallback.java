/*
 * Handles the server-side result for a location message whose map image went through
 * OssUploadCallback. On success it stores the file URL in the message's position info and sends
 * the message as LongText. On failure it marks the message failed and reloads the list on the UI
 * thread.
 */
package com.obdario.chatroom.activity;

import android.net.Uri;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.util.StringUtils;
import com.yalantis.ucrop.util.FileUtils;

class ChatUploadResultCallback implements TaskCallback<UploadOssFileAsynacTask.UploadFileBean> {

	/*package*/ final OssUploadCallback outer ;
	/*package*/ final Uri uri ;

	ChatUploadResultCallback(OssUploadCallback outerIn, Uri uriIn) { outer = outerIn; uri = uriIn; }

	@Override //success
	public void onUploadResult(UploadOssFileAsynacTask.UploadFileBean uploadFileBean) {

		// Errno 0 means success; any other value takes the failure branch.
		if (uploadFileBean.getErrno() == 0) {
			String fId = uploadFileBean.getMid();
			fId=StringUtils.buildFileUrl(fId);

			// The map URL is set only when both the user extension and its position info are
			// present.
			if (outer.message.getUserExt() != null) {
				if (outer.message.getUserExt().getPositionInfo() != null) {
					outer.message.getUserExt().getPositionInfo().setMapUrl(fId);
				}
			}
			// The local file name is emptied so the message built for sending carries none.
			// Afterwards it is restored from the uri, so the local copy still points at the file
			// on the device.
			outer.message.setLocalFileName("");
			ChatMessageFactory.sendMessage("LongText", ChatMessageFactory.buildMessageWithExtra(outer.message, "LongText", outer.activity.roomInfo.init.role, outer.extraInfo, null, false), outer.activity.roomId);

			outer.message.setLocalFileName(FileUtils.getPath(ApplicationBase.appContext, uri));

		} else {
			// 上传失败更新状态
			outer.message.setState(4);
			outer.activity.runOnUiThread(new UploadFailRefreshTask(this));
		}
	}

	@Override// fail
	public void onUploadError(ErrorItem errorItem) {

		// 上传失败更新状态
		outer.activity.handleErrorAction(errorItem);
		// The error is handled first; state 4 then marks the message failed before the list is
		// reloaded on the UI thread.
		outer.message.setState(4);
		outer.activity.runOnUiThread(new UploadErrorRefreshTask(this));

	}

	@Override
	public void dobeforeAscTask() {

	}
}
