package com.obdario.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

/** A chat text shown large on its own page (extra "KEY_CHAT_TEXT"); a tap closes it. */
public class TextEnlargeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        text.setGravity(Gravity.CENTER);
        String value = getIntent().getStringExtra("KEY_CHAT_TEXT");
        text.setText(value == null ? "" : value);
        text.setOnClickListener(v -> finish());
        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        scroll.addView(text);
        setContentView(scroll);
    }
}
