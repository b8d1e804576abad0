// Stand-in for com.google.android.material:material's AppBarLayout: the served AAR's resources cannot be compiled
// by aapt v1, so the real class refuses to inflate under Robolectric ("requires a Theme.AppCompat theme"). This one
// is a vertical LinearLayout that can be moved up out of sight, by its whole height (the layouts set no scroll
// flags), and tells its listeners the offset.
package com.google.android.material.appbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The offset runs from 0 (expanded) to minus the scroll range (collapsed) and is shown as a translation. It moves
 * by setExpanded, and in a CoordinatorLayout by the nested scrolling of a scrolling child: scrolling the content
 * up collapses the bar first, scrolling down past the content's top expands it. Each change of the offset is
 * told to the OnOffsetChangedListeners.
 */
public class AppBarLayout extends LinearLayout implements CoordinatorLayout.AttachedBehavior {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int offset;
    private ValueAnimator animator;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Expands (offset 0) or collapses (offset minus the scroll range), animated if asked and laid out. */
    public void setExpanded(boolean expanded, boolean animate) {
        int target = expanded ? 0 : -scrollRange();
        if (animator != null) animator.cancel();
        if (animate && ViewCompat.isLaidOut(this) && target != offset) {
            animator = ValueAnimator.ofInt(offset, target);
            animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
            animator.start();
        } else {
            setOffset(target);
        }
    }

    private int scrollRange() {
        return Math.max(0, getHeight() - getMinimumHeight());
    }

    /** Sets the offset, kept within the scroll range; returns how far it moved. */
    private int setOffset(int value) {
        int clamped = Math.max(-scrollRange(), Math.min(0, value));
        int moved = clamped - offset;
        if (moved != 0) {
            offset = clamped;
            setTranslationY(clamped);
            for (OnOffsetChangedListener l : new ArrayList<>(listeners)) l.onOffsetChanged(this, clamped);
        }
        return moved;
    }

    @Override
    public CoordinatorLayout.Behavior<AppBarLayout> getBehavior() {
        return new Behavior();
    }

    /** Moves the bar with the vertical nested scrolls of its CoordinatorLayout's scrolling children. */
    public static class Behavior extends CoordinatorLayout.Behavior<AppBarLayout> {
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                View target, int axes, int type) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && child.scrollRange() > 0;
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy,
                int[] consumed, int type) {
            if (dy > 0) consumed[1] = -child.setOffset(child.offset - dy);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dxConsumed,
                int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
            if (dyUnconsumed < 0) consumed[1] += -child.setOffset(child.offset - dyUnconsumed);
        }
    }
}
