/*
 * Makes a horizontal pager respond to vertical swipes by rewriting each touch event's coordinates
 * before the base class sees it, swapping the axes and rescaling them to the view size.
 * dispatchTouchEvent records the down point, and the intercept logic compares it against the up
 * point to tell taps from drags. setInterceptTouch(true) makes the pager ignore touches
 * altogether.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdario.common.util.DensityUtil;

/**
 * 竖直方向滑动的ViewPager，通过交换触摸坐标实现.
 */
public class VerticalViewPager extends SlideControlViewPager {

    private boolean interceptTouch = false;

    private Context context;

    private Point lastTouchPoint = new Point();

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setPageTransformer(false, new VerticalPageTransformer());
    }

    // 交换横纵坐标，并按控件宽高比例缩放
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Example on a 1080x1920 view: touch (108, 1728) becomes (972, 192), and swapping again
        // gives back (108, 1728).
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchPoint.x = (int) ev.getX();
            lastTouchPoint.y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (interceptTouch) {
            return false;
        }

        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(event));
        // The swap changes the event in place, so swapping a second time restores the original
        // coordinates for the up check below and for any later handling of this event.
        swapTouchEvent(event);

        int eventType = event.getActionMasked();
        if (eventType == MotionEvent.ACTION_UP) {
            // On up, movement of more than 8dp on either axis from the recorded down point counts
            // as a drag and is intercepted, so the child does not handle it as a click.
            boolean isClick = Math.abs(lastTouchPoint.x - (int) event.getX()) <= DensityUtil.dp2px(context, 8) && Math.abs(lastTouchPoint.y - (int) event.getY()) <= DensityUtil.dp2px(context, 8);
            if (!isClick) {
                return true;
            } else {
                return intercepted;
            }
        }

        return intercepted;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (interceptTouch) {
            return false;
        }

        // Unlike interception, the event is not swapped back after this call.
        return super.onTouchEvent(swapTouchEvent(event));
    }


    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
