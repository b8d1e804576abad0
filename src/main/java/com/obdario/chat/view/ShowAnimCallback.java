package com.obdario.chat.view;

/**
 * End of the second stage of the floating call animation: after a short pause the next round
 * starts (ShowAnimTask), while the floating call still runs.
 */
class ShowAnimCallback implements Runnable {
    static final long PAUSE_MS = 1000;
    final ShowAnimRunnable runnable;

    ShowAnimCallback(ShowAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.starter.view.postDelayed(new ShowAnimTask(this), PAUSE_MS);
    }
}
