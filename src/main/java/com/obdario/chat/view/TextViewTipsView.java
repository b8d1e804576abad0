package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A one-line tip over a call's video; it hides itself a few seconds after each new text. */
public class TextViewTipsView extends TextView {
    private final Runnable hide = () -> setVisibility(View.GONE);

    public TextViewTipsView(Context context) {
        super(context);
    }

    public TextViewTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        super.setText(text);
        setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 5000);
    }

    public void release() {
        removeCallbacks(hide);
    }
}
