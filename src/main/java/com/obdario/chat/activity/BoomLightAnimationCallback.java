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
        // access$22600 always gets the refresh flag. access$22800 is called with true only when
        // refresh is false.
        NewChatActivity.access$22600(boomLightAnimationRunnable.activity, boomLightAnimationRunnable.refresh);
        BoomLightAnimationRunnable boomLightAnimationRunnable2 = this.runnable;
        if (!boomLightAnimationRunnable2.refresh) {
            NewChatActivity.access$22800(boomLightAnimationRunnable2.activity, true);
        }
    }

    @Override
    public void onFinished2() {
        BoomLightAnimationRunnable boomLightAnimationRunnable = this.runnable;
        NewChatActivity.access$22600(boomLightAnimationRunnable.activity, boomLightAnimationRunnable.refresh);
        BoomLightAnimationRunnable boomLightAnimationRunnable2 = this.runnable;
        if (!boomLightAnimationRunnable2.refresh) {
            NewChatActivity.access$22800(boomLightAnimationRunnable2.activity, true);
        }
    }
}
