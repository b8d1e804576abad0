/*
 * Plays the starter's firstStream as frames on the floating view's callIcon and passes a
 * ShowAnimCallback holding this runnable, through which ShowAnimTask reaches the starter.
 */
package com.obdario.chat.view;

import com.obdario.live.utils.FrameAnimUtils;

class ShowAnimRunnable implements Runnable {
    final AnimStarter starter;

    ShowAnimRunnable(AnimStarter animStarter) {
        this.starter = animStarter;
    }

    @Override
    public void run() {
        FrameAnimUtils.play(starter.firstStream,
                10, 2, 16, 100,
                2, starter.view.callIcon,
                null,
                new ShowAnimCallback(this));
    }
}
