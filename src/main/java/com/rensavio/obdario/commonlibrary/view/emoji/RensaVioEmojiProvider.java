/*
 * Supplies the categories shown by the emoji library, RensaVioEmojiCategory first and EmojiItems
 * second; RensaVioEmojiManager.install passes an instance to EmojiManager.install.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiItems;
import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;

public final class RensaVioEmojiProvider implements EmojiProvider {

    @Override
    @NonNull
    public EmojiCategory[] getCategories() {
        return new EmojiCategory[]{new RensaVioEmojiCategory(), new EmojiItems()};
    }
}
