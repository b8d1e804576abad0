package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.R;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

/**
 * The emoji library's first category: the app's emoji set.
 */
public class RensaVioEmojiCategory implements EmojiCategory {

    @Override
    public Emoji[] getEmojis() {
        return EmojiItems.EMOJIS;
    }

    @Override
    public int getIcon() {
        return R.drawable.emoji_rensavio_1f601;
    }

    @Override
    public int getCategoryName() {
        return R.string.common_emoji_category_name;
    }
}
