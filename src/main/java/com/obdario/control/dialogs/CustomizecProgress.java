package com.obdario.control.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog: a spinner with a line of text (the title).
 */
public class CustomizecProgress extends Dialog {
    private final TextView textView;

    public CustomizecProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(40, 32, 40, 32);
        root.setBackgroundColor(0xffffffff);
        root.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setPadding(24, 0, 0, 0);
        textView.setTextColor(0xff333333);
        root.addView(textView);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        textView.setText(title);
    }
}
