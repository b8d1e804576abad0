/*
 * Binds question-and-answer messages of common type 11. The body is parsed into a question entity,
 * whose text the shared FaceGifHelper renders with face graphics, and its answers are listed as
 * buttons in a nested RecyclerView. Whether the question was already answered is looked up by qaid
 * in a static map in UserConstants and handed to the answer adapter. A tap on an answer raises
 * event 12 with the message and the answer index, but only if the question is not marked answered
 * and the message has an id.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.OptionListHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chatroom.adapter.SincereWordAnswerAdapter;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.entity.QuestionMessageEntity;

import java.util.HashMap;
import java.util.Map;

public class HeartWordDelegate extends BaseChatAdapter<OptionListHolder> {

	/**
	 * Supplied by the caller and shared across binds; each call passes the message id along with
	 * the text.
	 */
	private FaceGifHelper faceGifHelper;

	public HeartWordDelegate(AdapterCallback listener, FaceGifHelper faceGifHelper) {
		super(listener);
		this.faceGifHelper = faceGifHelper;
	}

	@Override
	public OptionListHolder createViewHolder(View view, boolean isSelf) {
		int layoutId = R.layout.item_chat_heart_word_right;
		if (!isSelf) {
			layoutId = R.layout.item_chat_heart_word_left;
		}
		return new OptionListHolder(view, isSelf, layoutId);
	}

	@Override
	public void bindViewHolder(OptionListHolder holder, ChatMessage message, int position) {
		if (!ChatMessageUtils.isCommType11Message(message)) {
			return;
		}
		// 走心耳语消息解析
		QuestionMessageEntity entity = new UserInfoParser().parseQuestionMessage(message.getBody());
		if (null == entity) {
			return;
		}
		faceGifHelper.showFaceText(message.getMsgID(), holder.answerText, entity.getQuestion().getQcontent(), null, null, true);
		if (CollectionUtils.isNotEmpty(entity.getAnswer())) {
			holder.buttonRecycler.setVisibility(View.VISIBLE);
			boolean isClick = false;
			// If the map does not exist yet, the question counts as unanswered.
			if (null != UserConstants.questionAsAnswer) {
				isClick = UserConstants.questionAsAnswer.containsKey(entity.getQaid());
			}
			// A new adapter on each bind keeps the answers and the click flag tied to this message
			// when the holder is recycled.
			final SincereWordAnswerAdapter answerAdapter = new SincereWordAnswerAdapter(R.layout.adapter_sincere_word_answer, entity.getAnswer());
			holder.buttonRecycler.setAdapter(answerAdapter);
			answerAdapter.setClick(isClick);
			answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
					// getClick is read when the tap happens, so a flag set on the adapter after
					// binding still blocks a repeat answer.
					if (listener != null && !StringUtils.isEmpty(message.getMsgID()) && !answerAdapter.getClick()) {
						Map map = new HashMap();
						map.put("item", message);
						map.put("answer", pos);
						listener.onEvent(12, map);
					}
				}
			});
		} else {
			holder.buttonRecycler.setVisibility(View.GONE);
		}
	}

}
