package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.me.model.bean.MeMenuBean;

/**
 * The sign-in entry of a "me" menu row: the task's title, its sub-text and the tag text (e.g. the
 * reward) on the right.
 */
public class SignItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView subTextView;
    private final TextView tagTextView;

    public SignItemView(Context context) {
        this(context, null);
    }

    public SignItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        subTextView = new TextView(context);
        subTextView.setTextSize(12);
        texts.addView(titleView);
        texts.addView(subTextView);
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tagTextView = new TextView(context);
        tagTextView.setTextSize(13);
        addView(tagTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(MeMenuBean.SubsetBean data) {
        titleView.setText(data == null ? "" : data.getTask_title());
        subTextView.setText(data == null ? "" : data.getSubtext());
        tagTextView.setText(data == null ? "" : data.getTag_text());
    }
}
