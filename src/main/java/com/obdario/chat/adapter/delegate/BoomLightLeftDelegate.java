/*
 * Binds the received side of boom-light chat messages and relays taps on their button.
 * bindViewHolder reads the BoomLightMessage from the message's user extension and shows its title.
 * It sets the button from the status: "1" disables it and shows the response text, and any other
 * status enables it with the waiting text. The message is stored as the button's tag so that
 * onClick can pass it on as event 29, and the row position is tagged on the child layout for the
 * long-click listener this class inherits from BaseChatAdapter.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.BoomLightHolder;
import com.obdario.chat.entity.BoomLightMessage;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

import java.util.HashMap;
import java.util.Map;

public class BoomLightLeftDelegate extends BaseChatAdapter<BoomLightHolder> implements View.OnClickListener {

    public BoomLightLeftDelegate(AdapterCallback listener) {
        super(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_boom_light:
                // The instanceof check ignores clicks on a button whose tag was not set by
                // binding.
                if (v.getTag() instanceof ChatMessage) {
                    Map map = new HashMap();
                    map.put("item", (ChatMessage) v.getTag());
                    listener.onEvent(29, map);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public BoomLightHolder createViewHolder(View view, boolean isSelf) {
        return new BoomLightHolder(view, isSelf, R.layout.item_boom_light_left);
    }

    @Override
    public void bindViewHolder(BoomLightHolder holder, ChatMessage message, int position) {
        if (!ChatMessageUtils.isBoomLightMessage(message)) {
            return;
        }
        BoomLightMessage entity = message.getUserExt().getBoom_light();
        // A message without boom-light data is left unbound instead of failing on getTitle.
        if (entity == null) {
            return;
        }
        holder.boomLightText.setText(entity.getTitle());

        if ("1".equals(entity.getStatus())) {
            holder.boomLightButton.setEnabled(false);
            holder.boomLightButton.setText(entity.getResponse_button_text());
        } else {
            holder.boomLightButton.setEnabled(true);
            holder.boomLightButton.setText(entity.getWait_button_text());
        }
        holder.boomLightButton.setTag(message);
        holder.boomLightButton.setOnClickListener(this);

        // Caps the text width so that long titles wrap inside the bubble.
        holder.boomLightText.setMaxWidth(TextWidthHelper.getInstance().getContentWidth(0));
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
