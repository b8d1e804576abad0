/*
 * Renders kits messages accepted by ChatMessageUtils.isKitsTypeFifteenMessage as a title, an icon
 * and content text, in a left or right layout chosen by sender.
 */
package com.obdario.chat.adapter.delegate;

import android.content.Context;
import android.view.View;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.HappySmileHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

public class ChatHappySmileAdapter extends BaseChatAdapter<HappySmileHolder> {

    /**
     * Read from preferences once, in the constructor, so later changes to that preference are not
     * seen by this adapter instance.
     */
    private String iconUrlPrefix;

    public ChatHappySmileAdapter(AdapterCallback listener) {
        super(listener);
        iconUrlPrefix = PreferenceHelper.getInstance().getString2("common_key_kits_icon_url_prefix");
    }

    @Override
    public HappySmileHolder createViewHolder(View itemView, boolean isSelf) {
        int layoutId = isSelf ? R.layout.item_chat_happy_smile_right : R.layout.item_chat_happy_smile_left;
        HappySmileHolder viewHolder = new HappySmileHolder(itemView, isSelf, layoutId);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(HappySmileHolder holder, ChatMessage message, int position) {

        if (!ChatMessageUtils.isKitsTypeFifteenMessage(message)) return;

        KitsInfoEntity entity = ChatMessageUtils.parseKitsInfo(message);

        // Nothing is bound when the message is the wrong type or ListUtils.isEmpty reports the
        // parsed entity as empty, so the holder keeps whatever it showed before.
        if (ListUtils.isEmpty(entity)) return;

        // nullToEmpty keeps a missing title or content from reaching setText as null.
        holder.smileTitle.setText(StringUtils.nullToEmpty(entity.getTitle()));

        Context context = holder.smileTitle.getContext();
        // The icon URL is the stored prefix with getIcon_title appended; if either is null, Java
        // string concatenation inserts the text null in its place.
        ImageLoader2.getInstance().displayImage(context, iconUrlPrefix + entity.getIcon_title(), holder.smileIcon);

        holder.smileContent.setText(StringUtils.nullToEmpty(entity.getContent()));

    }

}
