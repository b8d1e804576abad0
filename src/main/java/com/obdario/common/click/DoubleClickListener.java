/*
 * Turns plain clicks into double-click callbacks: a click within 600 ms of the last recorded click
 * fires onDoubleClick, and any other click only records its time.
 */
package com.obdario.common.click;

import android.view.View;

public class DoubleClickListener implements View.OnClickListener {
    private static final int DOUBLE_CLICK_INTERVAL = 600;
    private long lastClickTime;      // 上次单击的时间
    private OnDoubleClickListener listener;

    public DoubleClickListener(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click is never a double. Clicks at 1000 and 1400
        // ms differ by 400, which is under 600, so the second click fires.
        if (currentTime - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            if (listener != null) {
                listener.onDoubleClick(v);
            }
            // Resetting here makes a third quick click start a new pair instead of firing again.
            lastClickTime = 0;
        } else {
            lastClickTime = currentTime;
        }
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }
}
