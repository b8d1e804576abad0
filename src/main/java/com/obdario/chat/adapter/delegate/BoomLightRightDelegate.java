/*
 * Binds the user's own boom-light messages. Only the message body is shown, limited to the shared
 * content width. The row position is stored as the child layout's tag for the long-click listener
 * this class inherits from BaseChatAdapter, and no tap event is raised.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.BoomLightHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

public class BoomLightRightDelegate extends BaseChatAdapter<BoomLightHolder> {

    public BoomLightRightDelegate(AdapterCallback listener) {
        super(listener);
    }

    @Override
    public BoomLightHolder createViewHolder(View view, boolean isSelf) {
        return new BoomLightHolder(view, isSelf, R.layout.item_boom_light_right);
    }

    @Override
    public void bindViewHolder(BoomLightHolder holder, ChatMessage message, int position) {
        if (!ChatMessageUtils.isBoomLightMessage(message)) {
            return;
        }
        // Unlike the left side, this shows the plain body, and the extension entity is not read.
        holder.boomLightText.setText(message.getBody());

        holder.boomLightText.setMaxWidth(TextWidthHelper.getInstance().getContentWidth(0));
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
