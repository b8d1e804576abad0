package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

/**
 * The pull-down header of XListView: its visible height follows the pull; the hint says
 * "pull" (state 0), "release" (1) or "refreshing" (2, with a spinner). Its parts carry the ids
 * XListView looks up (xlistview_header_*).
 */
public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_REFRESHING = 2;
    private final LinearLayout container;
    private final TextView hint;
    private final ProgressBar progress;
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        this(context, null);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float d = getResources().getDisplayMetrics().density;
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        RelativeLayout content = new RelativeLayout(context);
        content.setId(R.id.xlistview_header_content);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        hint = new TextView(context);
        hint.setId(R.id.xlistview_header_hint_textview);
        hint.setText("下拉刷新");
        texts.addView(hint);
        LinearLayout timeBox = new LinearLayout(context);
        timeBox.setId(R.id.xlistview_header_time_box);
        TextView time = new TextView(context);
        time.setId(R.id.xlistview_header_time);
        timeBox.addView(time);
        texts.addView(timeBox);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(texts, tlp);
        progress = new ProgressBar(context);
        progress.setId(R.id.xlistview_header_progressbar);
        progress.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams((int) (24 * d), (int) (24 * d));
        plp.addRule(RelativeLayout.CENTER_VERTICAL);
        plp.leftMargin = (int) (40 * d);
        content.addView(progress, plp);
        ImageView done = new ImageView(context);
        done.setId(R.id.xlistview_header_suc);
        done.setVisibility(GONE);
        content.addView(done, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * d)));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setState(int newState) {
        if (newState == state) return;
        state = newState;
        progress.setVisibility(newState == STATE_REFRESHING ? VISIBLE : INVISIBLE);
        hint.setText(newState == STATE_READY ? "松开刷新" : newState == STATE_REFRESHING ? "正在刷新..." : "下拉刷新");
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }
}
