package com.obdario.chat.activity;

import com.obdario.chat.view.BoomLightView;

/**
 * Error and finish take the same path, so a failed animation moves the chat on just like a
 * finished one.
 */
class BoomLightAnimationCallback implements BoomLightView.BoomLightCallback {
    final BoomLightAnimationRunnable runnable;

    BoomLightAnimationCallback(BoomLightAnimationRunnable boomLightAnimationRunnable) {
        this.runnable = boomLightAnimationRunnable;
    }

    @Override
    public void onError2() {
        BoomLightAnimationRunnable boomLightAnimationRunnable = this.runnable;
        // playNextAnimation always gets the refresh flag. refreshChatInfo is called with true only when
        // refresh is false.
        boomLightAnimationRunnable.activity.playNextAnimation(boomLightAnimationRunnable.refresh);
        BoomLightAnimationRunnable boomLightAnimationRunnable2 = this.runnable;
        if (!boomLightAnimationRunnable2.refresh) {
            boomLightAnimationRunnable2.activity.refreshChatInfo(true);
        }
    }

    @Override
    public void onFinished2() {
        BoomLightAnimationRunnable boomLightAnimationRunnable = this.runnable;
        boomLightAnimationRunnable.activity.playNextAnimation(boomLightAnimationRunnable.refresh);
        BoomLightAnimationRunnable boomLightAnimationRunnable2 = this.runnable;
        if (!boomLightAnimationRunnable2.refresh) {
            boomLightAnimationRunnable2.activity.refreshChatInfo(true);
        }
    }
}
