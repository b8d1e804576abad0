/*
 * Finishes a plain chat message after the server upload. On success it fills the message with the
 * file URL, marks it complete and sends it to the room. A non-zero errno and a task error both go
 * through onUploadError, which marks the message failed.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.model.net.NetworkUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

class SimpleUploadResultCallback implements TaskCallback<UploadOssFileAsynacTask.UploadFileBean> {

	/*package*/ final OssUploadCallbackSimple owner ;

	SimpleUploadResultCallback(OssUploadCallbackSimple ownerIn) { owner = ownerIn; }

	@Override //success
	public void onUploadResult(UploadOssFileAsynacTask.UploadFileBean uploadFileBean) {

		// A non-zero errno calls onUploadError with null, so both failure routes reset pace to "0"
		// and set state 4.
		if (uploadFileBean.getErrno() == 0) {
			String fId = uploadFileBean.getMid();
			fId = StringUtils.buildFileUrl(fId);

			// The body becomes the built file URL, and pace "100" with state 1 marks the upload
			// done before the message is built.
			owner.message.setBody(fId);
			owner.message.setPace("100");
			owner.message.setState(1);

			String msgtype = "";

			// commType 1 is sent as "Image"; any other value is sent with an empty type.
			if (owner.message.getCommType() == 1) {
				msgtype = "Image";
			}

			ChatMessageFactory.sendMessage(msgtype, ChatMessageFactory.buildMessage(owner.message, msgtype, owner.activity.roomInfo.init.role, null), owner.activity.roomId);

		} else {
			// 上传失败更新状态
			onUploadError(null);
		}
	}

	/**
	 * Marks the message as failed. The toast appears only when there is no network.
	 */
	@Override//fail
	public void onUploadError(ErrorItem errorItem) {
		owner.message.setPace("0");
		owner.message.setState(4);
		// When the adapter is null, the row update is skipped, but the message state has still
		// been changed.
		if (owner.activity.chatAdapter != null) {
			owner.activity.chatAdapter.updateMessageState(owner.message.getMsgID(), 4);
		}
		if (!NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
			ToastUtils.show("网络异常，请检查网络");
		}
	}

	@Override
	public void dobeforeAscTask() {

	}
}
