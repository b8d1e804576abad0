package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The loading cover of a live room while the stream connects. */
public class LiveLoadingFrameLayout extends FrameLayout {
    private final ProgressBar progress;

    public LiveLoadingFrameLayout(Context context) {
        this(context, null);
    }

    public LiveLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        stopLoading();
        setVisibility(GONE);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        progress.setVisibility(GONE);
    }
}
