/*
 * Binds a tacit-answer chat message by showing the answer content parsed from the message's kits
 * info, using a left or right layout chosen by isRight.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.TacitAnswerViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

public class TacitAnswerAdapter extends BaseChatAdapter<TacitAnswerViewHolder> {
    public TacitAnswerAdapter(AdapterCallback listener) {
        super(listener);
    }

    @Override
    public TacitAnswerViewHolder createViewHolder(View containerView, boolean isRight) {
        int containerRid = isRight ? R.layout.item_chat_tacit_answer_right : R.layout.item_chat_tacit_answer_left;
        return new TacitAnswerViewHolder(containerView, isRight, containerRid);
    }

    @Override
    public void bindViewHolder(TacitAnswerViewHolder holder, ChatMessage msg, int position) {
        // Other message types leave the holder untouched.
        if (!ChatMessageUtils.isKitsTypeThirteenMessage(msg)) {
            return;
        }
        KitsInfoEntity kitsInfoEntity = ChatMessageUtils.parseKitsInfo(msg);
        // If parsing yields nothing, the previous answer text stays on a reused holder.
        if (kitsInfoEntity == null) {
            return;
        }
        holder.answerText.setText(kitsInfoEntity.getContent());
    }
}
