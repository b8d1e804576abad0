/*
 * Shows kits messages of type fourteen as a question card with a title, a question and an icon,
 * using the same holder type as the tacit-question cards. The icon URL is the entity's icon path
 * appended to a prefix read from preferences. The user's own layout also shows the hint and the
 * answer.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.TacitQuestionHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

public class BrainTeaserDelegate extends BaseChatAdapter<TacitQuestionHolder> {

	/**
	 * Read once when the delegate is created, so a prefix that changes later in preferences
	 * affects only delegates created after the change.
	 */
	private String iconUrlPrefix = PreferenceHelper.getInstance().getString2("common_key_kits_icon_url_prefix");
	
	public BrainTeaserDelegate(AdapterCallback listener) {
		super(listener);
	}

	@Override
	public TacitQuestionHolder createViewHolder(View view, boolean isSelf) {
		int layoutId = R.layout.item_chat_brain_teaser_left;
		if (isSelf) {
			layoutId = R.layout.item_chat_brain_teaser_right; 
		}
		return new TacitQuestionHolder(view, isSelf, layoutId);
	}

	@Override
	public void bindViewHolder(TacitQuestionHolder holder, ChatMessage message, int position) {
		if (!ChatMessageUtils.isKitsTypeFourteenMessage(message)) {
			return;
		}
		KitsInfoEntity entity = ChatMessageUtils.parseKitsInfo(message);
		// Nothing is bound when the parsed entity is judged empty.
		if (ListUtils.isEmpty(entity)) {
			return;
		}
		holder.tacitQuestionTitle.setText(entity.getTitle());

		holder.questionText.setText(entity.getQuestion());
		ImageLoader2.getInstance().displayImage(holder.tacitTitleIcon.getContext(), iconUrlPrefix + entity.getIcon_title(), holder.tacitTitleIcon);
		if (holder.isSelf) {
			// Returns if either view is missing from the inflated layout, and then neither the
			// hint nor the answer is set.
			if (null == holder.hintText || null == holder.answerText) {
				return;
			}
			holder.hintText.setText(entity.getHint());
			holder.answerText.setText(entity.getAnswer());
		}
	}

}
