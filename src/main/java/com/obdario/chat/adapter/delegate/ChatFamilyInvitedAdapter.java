/*
 * Renders a family-invite chat message in a left or right layout chosen by sender. It fills the
 * title, subtitle, logo and optional button text from the invite info parsed out of the message. A
 * tap on the row reports that info to the shared AdapterCallback as event 26.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.FamilyHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

import java.util.HashMap;
import java.util.Map;

public class ChatFamilyInvitedAdapter extends BaseChatAdapter<FamilyHolder> {
    public ChatFamilyInvitedAdapter(AdapterCallback listener) {
        super(listener);
    }

    @Override
    public FamilyHolder createViewHolder(View itemView, boolean isSelf) {
        // Sent messages use the right-hand invite layout and received ones the left; the chosen id
        // is handed to the holder.
        int layoutId = isSelf ? R.layout.item_chat_family_invited_right : R.layout.item_chat_family_invited_left;
        FamilyHolder viewHolder = new FamilyHolder(itemView, isSelf, layoutId);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(FamilyHolder holder, ChatMessage message, int position) {
        if (!ChatMessageUtils.isFamilyInviteMessage(message))
            return;
        final FamilyInvitedInfoEntity info = ChatMessageUtils.getFamilyInviteInfo(message);
        // Binding stops early when the message is not a family invite or its info cannot be
        // parsed, leaving the holder's views as they were.
        if (info == null) return;


        // The position tag lets the adapter itself, registered as long-click listener on the next
        // line, tell which row was pressed.
        holder.childLayout.setTag(position);

        holder.childLayout.setOnLongClickListener(this);

        holder.familyTitle.setText(info.getTitle());

        holder.familyNotice.setText(info.getTitle_sub());

        ImageLoader2.getInstance().displayImage(holder.familyIcon.getContext(), info.getLogo(), holder.familyIcon);

        // Button text is set only when the holder actually has that view.
        if (holder.joinText != null) {
            holder.joinText.setText(info.getButton());
        }

        holder.childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                Map<String, Object> map = new HashMap<>();
                // The click handler captures the info bound here, so each tap reports this row's
                // invite under the key entity.
                map.put("entity", info);
                listener.onEvent(26, map);
            }
        });
    }
}
