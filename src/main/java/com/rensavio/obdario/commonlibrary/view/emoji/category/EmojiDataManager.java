package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji dictionary: hex code point to text form ("1f601" to "[1f601]"), in panel order.
 */
public final class EmojiDataManager {

    public static final Map<String, String> EMOJI_MAP = new LinkedHashMap<>();
    /** The same dictionary, as the panel reads it. */
    public static final Map<String, String> emojiMap = EMOJI_MAP;

    private EmojiDataManager() {
    }

    /** Fills the dictionary from the emoji set; calling it again changes nothing. */
    public static synchronized void init() {
        if (!EMOJI_MAP.isEmpty()) {
            return;
        }
        for (RensaVioEmoji emoji : EmojiItems.EMOJIS) {
            EMOJI_MAP.put(EmojiItems.hexOf(emoji), EmojiItems.textForm(emoji));
        }
    }
}
