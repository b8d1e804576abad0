package com.obdario.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView that shows a text with every occurrence of a search word highlighted. */
public class HightLightTextView extends AppCompatTextView {
    private int highlightColor = 0xFFFF5A7E;

    public HightLightTextView(Context context) {
        super(context);
    }

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HightLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    /** Shows text with each (case-insensitive) occurrence of word in the highlight color. */
    public void setHighlightText(String text, String word) {
        String t = text == null ? "" : text;
        SpannableString s = new SpannableString(t);
        if (word != null && !word.isEmpty()) {
            String lower = t.toLowerCase();
            String w = word.toLowerCase();
            for (int i = lower.indexOf(w); i >= 0; i = lower.indexOf(w, i + w.length())) {
                s.setSpan(new ForegroundColorSpan(highlightColor), i, i + w.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(s);
    }
}
