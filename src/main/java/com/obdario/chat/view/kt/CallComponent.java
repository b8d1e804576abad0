package com.obdario.chat.view.kt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of the call panels: a round icon over a caption. setCompBg, setCompSrc and
 * setCompTetxt only record the style; applyCompStyle (or refresh, updateView) shows it. The style
 * shown first is kept as the default that refreshDefault goes back to.
 */
public class CallComponent extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;

    private int compBg;
    private int compSrc;
    private CharSequence compText;

    private boolean hasDefault;
    private int defaultBg;
    private int defaultSrc;
    private CharSequence defaultText;

    public CallComponent(Context context) {
        this(context, null);
    }

    public CallComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = dp(56);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(8);
        addView(textView, textParams);
        textView.setVisibility(View.GONE);
    }

    public void setCompBg(int resId) {
        compBg = resId;
    }

    public void setCompSrc(int resId) {
        compSrc = resId;
    }

    public void setCompTetxt(CharSequence text) {
        compText = text;
    }

    /** Shows the recorded background, icon and caption; a zero resource leaves that part as it is. */
    public void applyCompStyle() {
        if (!hasDefault) {
            hasDefault = true;
            defaultBg = compBg;
            defaultSrc = compSrc;
            defaultText = compText;
        }
        if (compBg != 0) {
            iconView.setBackgroundResource(compBg);
        }
        if (compSrc != 0) {
            iconView.setImageResource(compSrc);
        }
        textView.setText(compText);
        textView.setVisibility(TextUtils.isEmpty(compText) ? View.GONE : View.VISIBLE);
    }

    public void refresh() {
        applyCompStyle();
    }

    public void updateView() {
        applyCompStyle();
    }

    /** Goes back to the style first shown (or shows the recorded one when none was shown yet). */
    public void refreshDefault() {
        if (hasDefault) {
            compBg = defaultBg;
            compSrc = defaultSrc;
            compText = defaultText;
        }
        applyCompStyle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
