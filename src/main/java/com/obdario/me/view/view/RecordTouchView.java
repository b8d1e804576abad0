package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A touch area for recording: a tap is told as a click of the view's current click type
 * ({@link #getClickType()}); holding it is told as a long press (state 1 when the hold starts,
 * 0 when the finger lifts).
 */
public class RecordTouchView extends FrameLayout {

    /** Told the taps and holds on the view. */
    public interface OnViewListener {
        void onClick(View v, int type);

        void onLongClick(int state);
    }

    private OnViewListener listener;
    private boolean holding;
    private final Runnable holdStart = () -> {
        holding = true;
        if (listener != null) {
            listener.onLongClick(1);
        }
    };

    public RecordTouchView(Context context) {
        this(context, null);
    }

    public RecordTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnViewListener(OnViewListener listener) {
        this.listener = listener;
    }

    /** What a tap means now (the subclass's state). */
    protected int getClickType() {
        return 0;
    }

    /** A tap (a finger's, or an accessibility click) is told as a click of the current type. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            listener.onClick(this, getClickType());
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holding = false;
                postDelayed(holdStart, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(holdStart);
                if (holding) {
                    holding = false;
                    if (listener != null) {
                        listener.onLongClick(0);
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(holdStart);
                if (holding && listener != null) {
                    listener.onLongClick(0);
                }
                holding = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
