package com.rensavio.obdario.commonlibrary.view.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands over a list while it loads: a spinner while loading (state 0), nothing once data is
 * shown (state 1), a notice when there is no data (state 2), and an error with a reload button
 * (state 3).
 */
public class LoadingDataView extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView reloadView;

    public LoadingDataView(Context context) {
        this(context, null);
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.GRAY);
        reloadView = new TextView(context);
        reloadView.setGravity(Gravity.CENTER);
        reloadView.setText("点击重试");
        reloadView.setTextColor(0xFF0078FF);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        reloadView.setPadding(pad, pad, pad, pad);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(reloadView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showState(STATE_LOADING);
    }

    /** The button that asks for another try. */
    public View getReloadAction() {
        return reloadView;
    }

    public void showLoading() {
        showState(STATE_LOADING);
    }

    public void hideLoading() {
        showState(STATE_DONE);
    }

    public void setStatus(int state) {
        showState(state);
    }

    public void showState(int state) {
        switch (state) {
            case STATE_LOADING:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                messageView.setText("加载中...");
                messageView.setVisibility(VISIBLE);
                reloadView.setVisibility(GONE);
                break;
            case STATE_EMPTY:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                messageView.setText("暂无数据");
                messageView.setVisibility(VISIBLE);
                reloadView.setVisibility(GONE);
                break;
            case STATE_ERROR:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                messageView.setText("加载失败，请检查网络");
                messageView.setVisibility(VISIBLE);
                reloadView.setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
