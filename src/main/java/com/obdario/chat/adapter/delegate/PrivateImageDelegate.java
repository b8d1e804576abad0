/*
 * Binds burn-after-reading private image messages. For the sender, the ack flag chooses between
 * the viewed, greyed look and the unviewed artwork and labels. For the receiver, state 5 shows the
 * unviewed artwork with a hint that depends on a ReadTimer in NewChatActivity's static map, and
 * state 6 shows the burned look. Pressing an unread incoming image raises event 9 and consumes the
 * touch, and a long press raises event 8 with the row position.
 */
package com.obdario.chat.adapter.delegate;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.PrivateImageHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

import java.util.HashMap;
import java.util.Map;

public class PrivateImageDelegate extends BaseChatAdapter<PrivateImageHolder> implements View.OnClickListener {

	public PrivateImageDelegate(AdapterCallback listener) {
		super(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cl_audio_root:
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
	public PrivateImageHolder createViewHolder(View view, boolean isSelf) {
		int layoutId = R.layout.item_chat_private_image_right;
		if (!isSelf) {
			layoutId = R.layout.item_chat_private_image_left;
		}
		return new PrivateImageHolder(view, isSelf, layoutId);
	}

	@Override
	public void bindViewHolder(PrivateImageHolder holder, ChatMessage message, int position) {
		if (!ChatMessageUtils.isCommType9Message(message)) {
			return;
		}
		// 是自己发送的
		if (holder.isSelf) {
			// 对方点开了消息，这里图片应置灰;
			if (message.getAck() == 1) {
				// The greyed look pairs the burned artwork with white text at alpha 0x80.
				ImageLoader2.getInstance().displayResource(holder.privateImage.getContext(), R.drawable.kxq_xiaoxi_yuehoujifen_fenhui, holder.privateImage);
				holder.previewText.setText("对方查看后自动焚毁");
				holder.previewText.setTextColor(Color.parseColor("#80ffffff"));
				holder.previewHint.setText("已焚毁");
				holder.previewHint.setTextColor(Color.parseColor("#80ffffff"));
			} else {
				ImageLoader2.getInstance().displayResource(holder.privateImage.getContext(), R.drawable.kxq_xiaoxi_yuehoujifen_tupian, holder.privateImage);
				holder.previewText.setText("对方查看后自动焚毁");
				// Both colours are reset to solid white so a holder reused from a greyed row does
				// not keep faded text.
				holder.previewText.setTextColor(ContextCompat.getColor(holder.previewText.getContext(), R.color.white));
				holder.previewHint.setTextColor(ContextCompat.getColor(holder.previewHint.getContext(), R.color.white));
				holder.previewHint.setText("未查看");
			}
		} else {
			// 未阅读
			if (message.getState() == 5) {
				ImageLoader2.getInstance().displayResource(holder.privateImage.getContext(), R.drawable.kxq_xiaoxi_yuehoujifen_tupian, holder.privateImage);
				holder.previewText.setText("查看后自动焚毁");
				holder.previewText.setTextColor(ContextCompat.getColor(holder.previewText.getContext(), R.color.white));
				holder.previewHint.setTextColor(ContextCompat.getColor(holder.previewHint.getContext(), R.color.white));
				// The timer entry, keyed by message id, changes the hint from a tap prompt to a
				// hold prompt that includes a second count.
				NewChatActivity.ReadTimer readState = (NewChatActivity.ReadTimer) NewChatActivity.readTimers.get(message.getMsgID());
				if (null == readState) {
					holder.previewHint.setText("点击查看");
				} else {
					int selectSecond = readState.selectSecond;
					// A selectSecond of 0 is shown as 10; for example, 5 gives " 5''".
					String second = selectSecond == 0 ? " 10''" : " " + selectSecond + "''";
					holder.previewHint.setText("按住查看" + second);
				}
			}
			// 阅后即焚
			if (message.getState() == 6) {
				ImageLoader2.getInstance().displayResource(holder.privateImage.getContext(), R.drawable.kxq_xiaoxi_yuehoujifen_fenhui, holder.privateImage);
				holder.previewText.setText("查看后自动焚毁");
				holder.previewText.setTextColor(Color.parseColor("#80ffffff"));
				holder.previewHint.setText("已焚毁");
				holder.previewHint.setTextColor(Color.parseColor("#80ffffff"));
			}
		}

		// The listeners are set again on every bind, replacing those left from the holder's
		// previous message.
		holder.allLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes every touch on an unread incoming image, so the long
				// press below never fires for it; other rows return false and get normal handling.
				if (!holder.isSelf && message.getState() == 5) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						Map map = new HashMap();
						map.put("item", message);
						listener.onEvent(9, map);
					}
					return true;
				}
				return false;
			}
		});

		holder.allLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Map map = new HashMap();
				map.put("position", position);
				if (null != listener) {
					listener.onEvent(8, map);
				}
				// Returning false leaves the long press unconsumed, so a click listener on the
				// view can still run when the finger is lifted.
				return false;
			}
		});

	}

}
