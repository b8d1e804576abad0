package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;

import java.io.Serializable;
import java.util.List;

/**
 * The recently used emojis of a user, stored as JSON in the preferences.
 */
public class RensaVioEmojiRecentData implements Serializable {

    public List<RensaVioEmojiData> data;
}
