package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.listener.OnItemClickListener;

/**
 * Asks the user to rate the app: a line of encouragement, then "good" (tv_comment, e.g. to the
 * app market) and "bad" (tv_complaints, e.g. to the complaint page). The listener gets the
 * tapped view.
 */
public class CustomCommmentDialog extends BaseDialog {

    private final String encourageText;
    private final String goodText;
    private final String badText;
    private OnItemClickListener<Object> itemClickListener;

    public CustomCommmentDialog(@NonNull Context context, String encourageText, String goodText, String badText) {
        super(context);
        this.encourageText = encourageText;
        this.goodText = goodText;
        this.badText = badText;
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = dpToPx(16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(getContext());
        message.setText(nonEmpty(encourageText, "喜欢我们吗？给个评价吧"));
        message.setGravity(Gravity.CENTER);
        message.setTextColor(0xFF333333);
        message.setTextSize(16);
        root.addView(message);
        root.addView(button(R.id.tv_comment, nonEmpty(goodText, "好评鼓励")));
        root.addView(button(R.id.tv_complaints, nonEmpty(badText, "我要吐槽")));
        rootView = root;
        setContentView(root);
    }

    private TextView button(int id, String text) {
        TextView b = new TextView(getContext());
        b.setId(id);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextColor(0xFF0078FF);
        b.setTextSize(15);
        int pad = dpToPx(12);
        b.setPadding(pad, pad, pad, pad);
        b.setOnClickListener(this);
        return b;
    }

    private static String nonEmpty(String text, String fallback) {
        return text == null || text.isEmpty() ? fallback : text;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(v, null);
        } else {
            dismiss();
        }
    }
}
