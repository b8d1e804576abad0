/*
 * Acts as a nested-scroll parent for its own children, through CoordinatorLayout and its
 * behaviors, and also as a nested-scroll child of an outer scrolling parent, through a
 * NestedScrollingChildHelper. Each start, pre-scroll, scroll, fling and stop received from a
 * descendant is handled locally and also passed on to the ancestor. Pre-scroll goes to the
 * ancestor first, so the outer container takes vertical movement before this layout's behaviors
 * see any. After a scroll, the consumed and unconsumed distances go upward once the local
 * behaviors have run. Both start overloads accept when either the local behaviors or the ancestor
 * accept. The helper is built before nested scrolling is enabled in each constructor.
 */
package com.obdario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * Custom CoordinatorLayout that implements {@link NestedScrollingChild2} to
 * delegate nested-scroll calls to a {@link NestedScrollingChildHelper}.
 */
public class NestedScrollCoordinatorLayout2 extends CoordinatorLayout implements NestedScrollingChild2 {

    private NestedScrollingChildHelper scrollHelper;

    public NestedScrollCoordinatorLayout2(Context context) {
        super(context);
        // Must be created before setNestedScrollingEnabled, because the override of that method
        // calls the helper.
        scrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollCoordinatorLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollCoordinatorLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The ancestor sees the movement first and writes what it used into consumed. The overload
        // without a type uses type 0, as the 4-argument dispatch below does.
        dispatchNestedPreScroll(dx, dy, consumed, null);
        // Only the vertical slot is checked. If the ancestor took any vertical distance, this
        // layout's behaviors get no pre-scroll for this step, even when it took horizontal
        // distance only.
        if (consumed[1] == 0) {
            super.onNestedPreScroll(target, dx, dy, consumed, 0);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        dispatchNestedPreScroll(dx, dy, consumed, null, type);
        if (consumed[1] == 0) {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Local behaviors consume first. The consumed and unconsumed values received are forwarded
        // unchanged, so the ancestor only gets what the inner target left.
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return scrollHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean result = super.onNestedFling(target, velocityX, velocityY, consumed);
        // The dispatch call is the left operand of ||, so the ancestor is always told about the
        // fling even when the local behaviors already handled it.
        return dispatchNestedFling(velocityX, velocityY, consumed) || result;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean result = super.onNestedPreFling(target, velocityX, velocityY);
        return dispatchNestedPreFling(velocityX, velocityY) || result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean result = super.onStartNestedScroll(child, target, nestedScrollAxes);
        // startNestedScroll is evaluated first, so the ancestor chain is always started. The
        // layout joins the scroll if either side accepts.
        return startNestedScroll(nestedScrollAxes) || result;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        boolean result = super.onStartNestedScroll(child, target, axes, type);
        return startNestedScroll(axes, type) || result;
    }

    @Override
    public void onStopNestedScroll(View child) {
        // Ends the local nested scroll and the one forwarded to the ancestor, so later scrolls
        // start from a clean state on both.
        super.onStopNestedScroll(child);
        stopNestedScroll();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollHelper.startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return scrollHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        scrollHelper.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        scrollHelper.stopNestedScroll(type);
    }
}
