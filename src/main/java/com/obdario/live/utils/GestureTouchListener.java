package com.obdario.live.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a view's single tap, double tap and long press apart (a single tap is reported only once it
 * can no longer become a double tap).
 */
public class GestureTouchListener implements View.OnTouchListener {

    public interface GestureCallback {
        void oneClick(MotionEvent event);

        void doubleClick(MotionEvent event);

        void longClick(MotionEvent event);
    }

    private final GestureCallback callback;
    private GestureDetector detector;

    public GestureTouchListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    callback.oneClick(e);
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    callback.doubleClick(e);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    callback.longClick(e);
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
