package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.obdario.view.custom.scrollview.MyScrollViewForPath;

/**
 * A ScrollView that tells when it reaches the bottom, hands scroll changes to a callback, and can
 * keep children added later from scrolling it on their own (requestChildFocus).
 */
public class XScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean atBottom);
    }

    private OnScrollToBottomListener bottomListener;
    private MyScrollViewForPath.ScrollCallback scrollCallback;
    private boolean scrollEnableWhenChildAdded = true;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.bottomListener = listener;
    }

    public void setScrollChangeCallback(MyScrollViewForPath.ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    /** false: a child that takes focus does not scroll the view to itself. */
    public void setScrollEnableWhenChildAdded(boolean enable) {
        this.scrollEnableWhenChildAdded = enable;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (scrollEnableWhenChildAdded) {
            super.requestChildFocus(child, focused);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) scrollCallback.onScrollChanged2(l, t, oldl, oldt);
        if (bottomListener != null && getChildCount() > 0) {
            boolean atBottom = t + getHeight() >= getChildAt(0).getMeasuredHeight();
            bottomListener.onScrollToBottom(atBottom);
        }
    }
}
