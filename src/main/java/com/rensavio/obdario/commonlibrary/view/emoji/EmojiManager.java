package com.rensavio.obdario.commonlibrary.view.emoji;

import java.util.List;

/**
 * The user's emoji state kept in memory by RensaVioEmojiManager; cleared on sign-out.
 */
public final class EmojiManager {

    private static final EmojiManager INSTANCE = new EmojiManager();

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** The in-memory list of recently used emojis. */
    public List<RensaVioEmojiData> getCache() {
        return RensaVioEmojiManager.getInstance().getEmojiList();
    }

    /** The recently used emojis, read from the preferences when the memory list is empty. */
    public List<RensaVioEmojiData> getRecentEmojis() {
        return RensaVioEmojiManager.getInstance().getRecentEmojis();
    }
}
