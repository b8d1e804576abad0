/*
 * Binds chat-box messages, which carry a card list and a box status, and runs their action button.
 * bindViewHolder fills in the title and description and shows the cards in a nested RecyclerView.
 * If there are no cards, it hides the list and raises event 23 when the message is incoming or has
 * no server id. It then calls updateBoxStatus, which can mark a box as expired and save that,
 * before bindBoxButton reads the status, so the button shows the expiry on the same bind. Tapping
 * the button sends the tagged position as event 22.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.adapter.ChatBoxCardListAdapter;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.DialogHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.common.util.StringUtils;
import com.xinmei.android.R;

import java.util.HashMap;
import java.util.Map;

public class ChatBoxDelegate extends BaseChatAdapter<DialogHolder> implements View.OnClickListener {
	/**
	 * Seconds added to the local clock when checking expiry against the box's stored times.
	 */
	private long serverTimeOffset;

	public ChatBoxDelegate(AdapterCallback listener, long serverTimeOffset) {
		super(listener);
		this.serverTimeOffset = serverTimeOffset;
	}

	@Override
	public void onClick(View view) {
		if (listener == null) return;

		switch (view.getId()) {
			case R.id.tv_ok:
				// Only the Integer position set in bindViewHolder is forwarded.
				if (view.getTag() instanceof Integer) {
					Map map = new HashMap();
					map.put("position", view.getTag());
					listener.onEvent(22, map);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public DialogHolder createViewHolder(View view, boolean isSelf) {
		int layoutId = com.obdario.R.layout.item_chat_box_left;
		if (isSelf) {
			layoutId = com.obdario.R.layout.item_chat_box_right;
		}
		return new DialogHolder(view, isSelf, layoutId);
	}

	@Override
	public void bindViewHolder(DialogHolder holder, ChatMessage message, int position) {
		if (!ChatMessageUtils.isChatBoxMessage(message)) {
			return;
		}
		ChatBoxEntity entity = message.getUserExt().getChatBox();
		holder.titleText.setText(entity.getTitle());
		holder.dialogTipsText.setText(entity.getDesc());
		if (ListUtils.isNotEmpty(entity.getCard_list())) {
			// A new adapter and layout manager are created on every bind, so a recycled holder
			// never shows cards from an older message.
			ChatBoxCardListAdapter adapter = new ChatBoxCardListAdapter(entity.getCard_list());
			// Nested scrolling is turned off so the inner list moves with the chat instead of
			// scrolling on its own.
			holder.contentRecycler.setNestedScrollingEnabled(false);
			holder.contentRecycler.setLayoutManager(new LinearLayoutManager(holder.contentRecycler.getContext()));
			holder.contentRecycler.setAdapter(adapter);
			holder.contentRecycler.setVisibility(View.VISIBLE);
		} else {
			holder.contentRecycler.setVisibility(View.GONE);
			// Event 23 fires for incoming messages and for own messages that have no server id
			// yet; an own message with a server id and no cards raises nothing.
			if (!ChatMessageUtils.isSendMessage(message) || StringUtil.isEmpty(message.getServerId())) {
				Map map = new HashMap();
				map.put("position", position);
				listener.onEvent(23, map);
			}
		}
		updateBoxStatus(message);
		bindBoxButton(holder.okText, message);
		holder.okText.setOnClickListener(this);
		holder.okText.setTag(position);
	}

	private void updateBoxStatus(ChatMessage message) {
		ChatBoxEntity entity = message.getUserExt().getChatBox();
		if ("0".equals(entity.getBox_info().getStatus())) {
			// Milliseconds are divided down to seconds so the value compares with created-at plus
			// expire-time.
			long now = System.currentTimeMillis() / 1000;
			long expire = StringUtils.parseLong(entity.getBox_info().getCteated_at()) +
					StringUtils.parseLong(entity.getBox_info().getExpire_time());
			// Example: created at 1000 with expire time 600 gives 1600; with an offset of 0, a
			// status "0" box becomes "2" once now reaches 1600.
			if (now + serverTimeOffset >= expire) {
				entity.getBox_info().setStatus("2");
				// The new status is written back so the expiry outlasts this bind.
				ChatMessageDao messageDao = ChatMessageDao.getInstance(UserManager.getInstance().getUserId());
				messageDao.updateMessage(message);
			}
		}
	}

	private void bindBoxButton(TextView button, ChatMessage message) {
		ChatBoxEntity entity = message.getUserExt().getChatBox();
		// Status "0" shows a grey waiting label to the sender and the active style to the
		// receiver, "1" and "2" show fixed grey labels, and any other value hides the button.
		if ("0".equals(entity.getBox_info().getStatus())) {
			button.setVisibility(View.VISIBLE);
			if (ChatMessageUtils.isSendMessage(message)) {
				button.setText("等待对方接受");
				button.setBackgroundResource(com.obdario.R.drawable.bg_common_button_grey);
			} else {
				button.setText("摇骰子");
				button.setBackgroundResource(com.obdario.R.drawable.bg_common_button);
			}
		} else if ("1".equals(entity.getBox_info().getStatus())) {
			button.setVisibility(View.VISIBLE);
			button.setText("已完成");
			button.setBackgroundResource(com.obdario.R.drawable.bg_common_button_grey);
		} else if ("2".equals(entity.getBox_info().getStatus())) {
			button.setVisibility(View.VISIBLE);
			button.setText("已失效");
			button.setBackgroundResource(com.obdario.R.drawable.bg_common_button_grey);
		} else {
			button.setVisibility(View.GONE);
		}
	}

}
