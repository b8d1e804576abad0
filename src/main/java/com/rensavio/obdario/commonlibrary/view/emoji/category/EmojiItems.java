package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

/**
 * The app's emoji set (EmojiGroupTwo) as an emoji library category. Each emoji is named by its
 * text form "[hex]" (hex of its first code point), the form chat text carries it in.
 */
public class EmojiItems implements EmojiCategory {

    public static final RensaVioEmoji[] EMOJIS = createNamed();

    private static RensaVioEmoji[] createNamed() {
        RensaVioEmoji[] emojis = EmojiGroupTwo.createEmojis();
        for (RensaVioEmoji emoji : emojis) {
            emoji.setName(textForm(emoji));
        }
        return emojis;
    }

    /** Hex of the emoji's first code point, e.g. "1f601". */
    static String hexOf(Emoji emoji) {
        return Integer.toHexString(emoji.getUnicode().codePointAt(0));
    }

    static String textForm(Emoji emoji) {
        return "[" + hexOf(emoji) + "]";
    }

    @Override
    public Emoji[] getEmojis() {
        return EMOJIS;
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
