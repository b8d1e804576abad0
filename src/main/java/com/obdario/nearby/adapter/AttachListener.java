/*
 * Restarts the row's guide animation through the adapter whenever the accost view is attached to a
 * window again, using the holder, views and position stored in the GuideRunnable; detaching does
 * nothing.
 */
package com.obdario.nearby.adapter;

import com.obdario.common.view.AccostAnimView;

class AttachListener implements AccostAnimView.WindowListener {
    final GuideRunnable guideRunnable;

    AttachListener(GuideRunnable runnable) {
        this.guideRunnable = runnable;
    }

    @Override
    public void onAttachedToWindow() {
        guideRunnable.adapter.startGuideAnim(guideRunnable.holder, guideRunnable.accostView, guideRunnable.iconView, guideRunnable.itemPosition);
    }

    @Override
    public void onDetachedFromWindow() {

    }
}
