package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that also reports sideways swipes (to switch between the lists of a screen), while
 * scrolling up and down stays the list's own.
 */
public class HSlidableListView extends ListView {

    /** Told about a sideways swipe over the list. */
    public interface OnFlingListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    private static final int MIN_DISTANCE = 120;
    private OnFlingListener flingListener;
    private final GestureDetector detector;

    public HSlidableListView(Context context) {
        this(context, null);
    }

    public HSlidableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || flingListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                if (dx < 0) {
                    flingListener.onSwipeLeft();
                } else {
                    flingListener.onSwipeRight();
                }
                return true;
            }
        });
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
