/*
 * Finishing step of a guide frame animation: it shows the accost view again, clears the guide icon
 * and its animation, then calls showGuide, which may start the guide again.
 */
package com.obdario.nearby.adapter;

import android.view.View;

class HideRunnable implements Runnable {
    final GuideRunnable guideRunnable;

    HideRunnable(GuideRunnable runnable) {
        this.guideRunnable = runnable;
    }

    @Override
    public void run() {
        guideRunnable.accostView.setVisibility(View.VISIBLE);
        guideRunnable.iconView.setImageResource(0);
        guideRunnable.iconView.clearAnimation();
        guideRunnable.showGuide();
    }
}
