package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer of XListView: its bottom margin follows the pull-up; it says "load more"
 * (state 0), "release to load" (1) or shows a spinner while loading (2).
 */
public class XListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;
    private final LinearLayout content;
    private final TextView hint;
    private final ProgressBar progress;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (10 * d);
        content.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        content.addView(progress, new LayoutParams((int) (20 * d), (int) (20 * d)));
        hint = new TextView(context);
        hint.setText("查看更多");
        content.addView(hint);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setState(int state) {
        progress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        hint.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        hint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
    }

    public void setBottomMargin(int margin) {
        if (margin < 0) return;
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = margin;
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
