package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;

/**
 * Turns the text forms of emojis ("[1f601]") in a message back into the emoji characters.
 */
public final class EmojiTextConverter {

    private EmojiTextConverter() {
    }

    public static String convert(String text) {
        return text == null ? null : RensaVioEmojiManager.getInstance().convertToEmoji(text);
    }
}
