package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdario.chat.activity.MessageSearchActivity;

/** The search box on top of the conversation list; a tap opens the message search. */
public class MessageSearchView extends TextView {
    public MessageSearchView(Context context) {
        this(context, null);
    }

    public MessageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("搜索");
        setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), MessageSearchActivity.class)));
    }
}
