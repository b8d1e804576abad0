/*
 * Receives the end of the boom light animation and continues the activity's animation queue with
 * the runnable's refresh flag. Error and normal finish take the same path.
 */
package com.obdario.chat.activity;

import com.obdario.chat.view.BoomLightView;

class BoomLightAnimationCallback implements BoomLightView.BoomLightCallback {
    final BoomLightAnimationRunnable runnable;

    BoomLightAnimationCallback(BoomLightAnimationRunnable boomLightAnimationRunnable) {
        this.runnable = boomLightAnimationRunnable;
    }

    @Override
    public void onError2() {
        // playNextAnimation always gets the refresh flag. refreshChatInfo is called with true only when
        // refresh is false.
        this.runnable.activity.playNextAnimation(this.runnable.refresh);
        if (!this.runnable.refresh) {
            this.runnable.activity.refreshChatInfo(true);
        }
    }

    @Override
    public void onFinished2() {
        // The finished case matches the error case step for step, so the queue advances whether or
        // not the animation completed.
        this.runnable.activity.playNextAnimation(this.runnable.refresh);
        if (!this.runnable.refresh) {
            this.runnable.activity.refreshChatInfo(true);
        }
    }
}
