/*
 * Binds gift messages: the gift is parsed from the message body, and its name, image and count are
 * shown. A tap on the gift item sends the message as event 27. A share icon appears only when the
 * gift allows sharing and its total price reaches a threshold stored in user preferences. Tapping
 * that icon asks the currently active chat activity to share the gift.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.GiftHolder;
import com.obdario.chat.dao.GiftParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;

import java.util.HashMap;
import java.util.Map;

public class GiftDelegate extends BaseChatAdapter<GiftHolder> {
	public GiftDelegate(AdapterCallback listener) {
		super(listener);
	}

	@Override
	public GiftHolder createViewHolder(View view, boolean isSelf) {
		int layoutId = R.layout.item_chat_git_right;
		if (!isSelf) {
			layoutId = R.layout.item_chat_git_left;
		}
		return new GiftHolder(view, isSelf, layoutId);
	}

	@Override
	public void bindViewHolder(GiftHolder holder, ChatMessage message, int position) {
		if (!ChatMessageUtils.isNotAccostMessage(message)) {
			return;
		}
		final Gift gift = GiftParser.parseGift(message.getBody());
		if (gift == null) {
			return;
		}
		// Here the file length holds the gift count, and a count of 1 or less hides the
		// multiplier.
		if (message.getFileLength() > 1) {
			holder.giftNum.setVisibility(View.VISIBLE);
			holder.giftNum.setText("×" + message.getFileLength());
		} else {
			holder.giftNum.setVisibility(View.GONE);
		}
		holder.giftName.setText(gift.getName());
		ImageLoader2.getInstance().displayImage(holder.giftImage.getContext(), gift.getImage(), holder.giftImage);
		holder.giftItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map map = new HashMap();
				map.put("item", message);
				if (listener != null) {
					listener.onEvent(27, map);
				}
			}
		});
		// The total is price times count, with a count of 0 treated as 1. Example: price 10 and
		// count 3 give 30, and the icon shows if the stored threshold is 30 or less; with no
		// stored value the threshold parses from "0".
		if ("1".equals(gift.getAllow_share())
				&&
				StringUtils.parseInt(gift.getPrice())
						*
						(int) (message.getFileLength() != 0 ? message.getFileLength() : 1)
						>=
						StringUtils.parseInt(AppPrefs.getUserString("gift_share_price", "0"))
				) {
			ImageView giftShare = holder.giftShare;
			// Both branches check for the share view first, because the inflated layout may not
			// contain it.
			if (null != giftShare) {
				giftShare.setVisibility(View.VISIBLE);
				holder.giftShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the static active activity when the tap happens; if none is set,
						// the tap does nothing.
						NewChatActivity activity = NewChatBaseActivity.activeChatActivity;
						if (activity != null) {
							activity.shareGift(gift.getId(), message.getFromUserid());
						}
					}
				});
			}
		} else {
			ImageView giftShare = holder.giftShare;
			if (null != giftShare) {
				holder.giftShare.setVisibility(View.GONE);
			}
		}
	}

}
