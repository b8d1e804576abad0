/*
 * Turns the raw touch stream of one view into single-tap, double-tap and long-press callbacks. A
 * down event schedules a long-press check, and each up that ends a short press schedules a tap
 * check on the same Handler. The isPressing, isLongPressed and clickCount fields are shared
 * between onTouch and those delayed runnables. Because the Handler is created in the constructor,
 * the listener must be built on a thread that has a Looper.
 */
package com.obdario.dynamic.animation;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obdario.control.tools.AppLogs;

/**
 * 点击手势处理
 */
public class ClickGestureListener implements View.OnTouchListener {

    /**
     * The window in milliseconds during which further taps are counted together before a single or
     * double tap is reported.
     */
    private static int clickDelay = 300;//双击判断间隔时间
    private Handler handler;
    private GestureCallback callback;
    private int clickCount = 0;//计数
    private boolean isPressing = false;//是否按住
    private boolean isLongPressed = false;//是否释放时为长按

    public ClickGestureListener(GestureCallback callback) {
        this.callback = callback;
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isPressing = true;
            // The event is copied because the framework may reuse the original once dispatch
            // returns, and the copy is read later inside the delayed runnable.
            final MotionEvent downEvent = MotionEvent.obtain(event);
            // A check is scheduled on every down and fires after the platform long-press timeout;
            // it reports a long press only if no up or cancel has cleared isPressing in the
            // meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogs.printLog("是否按住pressing:" + isPressing);
                    if (isPressing) {
                        isLongPressed = true;
                        callback.longClick(downEvent);
                    }
                }
            }, ViewConfiguration.getLongPressTimeout());
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isPressing = false;
            AppLogs.printLog("是否此次抬起属于长按:" + isLongPressed);
            // An up that ends a long press is not counted as a tap.
            if (!isLongPressed) {
                clickCount++;

                final MotionEvent tapEvent = MotionEvent.obtain(event);
                // Each tap posts its own check, but only the first one to run reports anything.
                // For example, with taps released at 0 ms and 150 ms, the first check runs at 300
                // ms and sees clickCount 2, so it reports a double tap, removes the second pending
                // check and resets the count. Three taps inside the window leave clickCount at 3,
                // so neither callback is reported.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickCount == 1) {
                            callback.oneClick(tapEvent);
                        } else if (clickCount == 2) {
                            callback.doubleClick(tapEvent);
                        }
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                }, clickDelay);

            }
            // The flag is cleared on every up so that the next gesture starts as a possible tap.
            isLongPressed = false;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture stops any pending long-press check from firing, but it leaves
            // clickCount as it is.
            isPressing = false;
        }
        // Returning false leaves the events unconsumed, so the view's own touch handling still
        // runs. A down on a view that would not take the gesture is claimed so the release arrives.
        return event.getAction() == MotionEvent.ACTION_DOWN && !view.isClickable() && !view.isLongClickable();
    }

    public interface GestureCallback {
        void oneClick(MotionEvent event);

        void doubleClick(MotionEvent event);

        void longClick(MotionEvent event);
    }

}
