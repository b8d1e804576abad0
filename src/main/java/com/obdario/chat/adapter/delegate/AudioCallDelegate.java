/*
 * Renders audio-call record messages in the chat list and passes taps on them to the adapter
 * callback. createViewHolder picks the right-hand layout for the user's own messages and the
 * left-hand one otherwise. bindViewHolder skips messages that ChatMessageUtils does not classify
 * as this call type, stores the message as the root view's tag and turns the message state into a
 * status line. onClick reads that tag back, so a row must be bound before a tap on it can raise an
 * event.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.holder.AudioCallHolder;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

import java.util.HashMap;
import java.util.Map;

public class AudioCallDelegate extends BaseChatAdapter<AudioCallHolder> implements View.OnClickListener {

	public AudioCallDelegate(AdapterCallback listener) {
		super(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cl_audio_root:
			// The tag was set in bindViewHolder, and the cast relies on only this delegate's root
			// views being routed here.
			ChatMessage item = (ChatMessage) v.getTag();
			Map map = new HashMap();
			map.put("item", item);
			if (null != listener) {
				listener.onEvent(1, map);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public AudioCallHolder createViewHolder(View view, boolean isSelf) {
		int layoutId = R.layout.item_chat_audio_call_right;
		if (!isSelf) {
			layoutId = R.layout.item_chat_audio_call_left;
		}
		return new AudioCallHolder(view, isSelf, layoutId);
	}

	@Override
	public void bindViewHolder(AudioCallHolder holder, ChatMessage message, int position) {
		if(!ChatMessageUtils.isCommType3Message(message)) {
			return;
		}
		holder.audioRoot.setTag(message);
		holder.audioRoot.setOnClickListener(this);
		// Own and peer messages map the same state codes to different wording, which is why there
		// are two separate switches.
		if (holder.isSelf) {
			if (holder.readStateText != null) {
				holder.readStateText.setVisibility(View.GONE);
			}
			// Any unlisted state falls to default and clears the text, so a recycled holder never
			// keeps an old status line.
			switch (message.getState()) {
			case 17:// 无人接听
				holder.audioText.setText("暂无人接听");
				break;
			case 18:// 暂时不方便接听
				holder.audioText.setText("对方暂时不方便接听");
				break;
			case 5:
			case 13:
			case 12:
			case 21:
			case 6:// 取消
				holder.audioText.setText("已取消");
				break;
			case 15:// 对方已拒绝
				holder.audioText.setText("对方已拒绝");
				break;
			case 16: // 通话时长
				holder.audioText.setText("通话时长：" + message.getBody());
				break;
			default:
				holder.audioText.setText("");
				break;
			}
		} else {
			switch (message.getState()) {
			case 5:
				// 未接来电
				holder.audioText.setText("未接来电");
				break;
			case 6:// 取消
				// For an incoming cancel, an audio/video state of 5 shows the same text as state 5
				// above.
				if (message.getAudioVideoState() == 5) {
					holder.audioText.setText("未接来电");
				} else {
					holder.audioText.setText("对方已取消");
				}
				break;
			case 12:// 对方已取消
			case 13:// 对方已取消
				holder.audioText.setText("对方已取消");
				break;
			case 15:// 已拒绝
				holder.audioText.setText("已拒绝");
				break;
			case 16:// 通话时长
				holder.audioText.setText("通话时长：" + message.getBody());
				break;
			default:
				holder.audioText.setText("");
				break;
			}
		}
	}

}
