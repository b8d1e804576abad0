package com.obdario.chat.view.kt;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of the call panels (hang up, answer, microphone, loudspeaker, camera, gift): a round icon
 * over its label. The setters only keep the background, icon and label; applyCompStyle / updateView /
 * refresh show them. refreshDefault shows the look the component had when it was first shown.
 */
public class CallComponent extends LinearLayout {
    private final ImageView icon;
    private final TextView label;
    private int compBg;
    private int compSrc;
    private String compText = "";
    private int defaultBg;
    private int defaultSrc;
    private String defaultText;

    public CallComponent(Context context) {
        this(context, null);
    }

    public CallComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        addView(icon, new LayoutParams(size, size));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(12);
        label.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = size / 6;
        addView(label, lp);
        compText = getContentDescription() == null ? "" : getContentDescription().toString(); // the panel's word for it
        label.setText(compText);
    }

    public void setCompBg(int resId) {
        compBg = resId;
    }

    public void setCompSrc(int resId) {
        compSrc = resId;
    }

    public void setCompTetxt(String text) {
        compText = text == null ? "" : text;
    }

    public String getCompText() {
        return compText;
    }

    /** Shows the kept background, icon and label. */
    public void applyCompStyle() {
        if (defaultText == null) {
            defaultBg = compBg;
            defaultSrc = compSrc;
            defaultText = compText;
        }
        if (compBg != 0) {
            icon.setBackgroundResource(compBg);
        }
        if (compSrc != 0) {
            icon.setImageResource(compSrc);
        }
        label.setText(compText);
    }

    public void updateView() {
        applyCompStyle();
    }

    public void refresh() {
        applyCompStyle();
    }

    /** Back to the look first shown. */
    public void refreshDefault() {
        if (defaultText != null) {
            compBg = defaultBg;
            compSrc = defaultSrc;
            compText = defaultText;
        }
        applyCompStyle();
    }
}
