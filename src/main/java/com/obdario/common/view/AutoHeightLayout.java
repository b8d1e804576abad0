package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A screen's root that tells when the soft keyboard shows or hides: the window shrinks by the
 * keyboard's height (more than a quarter of the screen's height counts as the keyboard; less is an
 * ordinary resize). The view given to setAutoHeightLayoutView keeps the keyboard's place while it is
 * down and is taken out while it is up.
 */
public class AutoHeightLayout extends LinearLayout {

    /** Hears the keyboard; override what is needed. */
    public static class ResizeListener {
        public void onKeyboardShow(int statusHeight) {
        }

        public void onKeyboardHide(int statusHeight) {
        }
    }

    private View autoHeightLayoutView;
    private ResizeListener listener;
    private boolean keyboardShown;

    public AutoHeightLayout(Context context) {
        super(context);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoHeightLayoutView(View view) {
        this.autoHeightLayoutView = view;
    }

    public void setOnResizeListener2(ResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || h == oldh) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        int diff = oldh - h;
        if (!keyboardShown && diff > threshold) {
            keyboardShown = true;
            if (autoHeightLayoutView != null) {
                autoHeightLayoutView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onKeyboardShow(diff);
            }
        } else if (keyboardShown && -diff > threshold) {
            keyboardShown = false;
            if (autoHeightLayoutView != null) {
                autoHeightLayoutView.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onKeyboardHide(-diff);
            }
        }
    }
}
