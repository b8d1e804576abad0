/*
 * Serves as the base activity for chat-room screens. For its whole lifetime it stays registered
 * for message events, reads the current user ID from shared preferences, and tells MessageSender
 * when the app moves between foreground and background. It also offers toast helpers. The event
 * callbacks are empty, so subclasses override only the ones they need.
 */
package com.obdario.chatroom.activity;

import android.os.Bundle;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.message.sender.MessageSender;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatRoomChatBaseActivity extends BaseFragmentActivity implements MessageEventManager.MessageEventListener {

	/**
	 * 用户ID
	 */
	protected String userId = "";

	/**
	 * Reads the "userid" preference on each call, so it does not depend on the userId field that
	 * onCreate fills.
	 */
	public ChatMessageDao getMessageDao() {
		return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
	}

	public void showResToast(int s) {
		ToastUtils.showShort(getString(s));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the static listener list here and removed in onDestroy; without the removal,
		// the list would keep referring to a destroyed activity.
		MessageEventManager.listeners.add(this);
		userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageEventManager.listeners.remove(this);
	}

	@Override
	public void onChatMessage(ChatMessage message) {
	}

	@Override
	public void onStringPair(String type, String json) {
	}

	@Override
	public void onFlag(boolean isShow) {
	}

	@Override
	public void onMessageStatus(String MsgID, String TagInfo, String TagNickName,
								int prompt_sound, int Delay, String onlycli) {
	}

	@Override
	public void onReadMessage(String MsgID) {
	}

	@Override
	protected void onResume() {
		// The flag makes onForeground fire only on the change from background to foreground, not
		// on every resume within the app.
		if (!ApplicationBase.isForeground) {
			ApplicationBase.isForeground = true;
			MessageSender.onForeground(this);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The flag is cleared only when DensityUtil.isAppInBackground reports true, so stopping
		// one activity while another of the app comes up does not count as going to background.
		if (DensityUtil.isAppInBackground(this)) {
			ApplicationBase.isForeground = false;
			MessageSender.onBackground(this);
		}
		super.onStop();
	}

	public void showToast2(String msg) {
		ToastUtils.showShort(msg);
	}

	@Override
	public void showShortToast(int resID) {
		// useCustomToast selects ToastManager; otherwise the SDK short toast is used, as in
		// showResToast.
		if (ApplicationBase.useCustomToast) {
			ToastManager.getInstance().showRes(this, resID);
		} else {
			ToastUtils.showShort(getString(resID));
		}
	}

	@Override
	public void showShortToast(String hint) {
		if (ApplicationBase.useCustomToast) {
			ToastManager.getInstance().showText(this, hint);
		} else {
			ToastUtils.showShort(hint);
		}
	}
}
