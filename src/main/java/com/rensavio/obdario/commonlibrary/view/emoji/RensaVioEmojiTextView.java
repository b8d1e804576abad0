/*
 * Adds setters that pass text through EmojiTextConverter before handing it to EmojiTextView.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiTextConverter;
import com.vanniktech.emoji.EmojiTextView;

/**
 * <p>Draws a {@link com.vanniktech.emoji.EmojiTextView} with the appropriate character converted to
 * an emoji.
 */
public class RensaVioEmojiTextView extends EmojiTextView{


    public RensaVioEmojiTextView(Context context) {
        super(context);
    }

    public RensaVioEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null CharSequence leaves the current text unchanged. A String argument binds to the String
     * overload below, which has no such check.
     */
    public void setRensaVioText(CharSequence text) {
        if (null == text) {
            return;
        }
        super.setText(EmojiTextConverter.convert(text.toString()));
    }
    public void setRensaVioText(String str){
        super.setText(EmojiTextConverter.convert(str));
    }
}
