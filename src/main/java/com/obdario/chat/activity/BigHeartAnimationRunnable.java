/*
 * Measures where the heart image sits in the window and passes its vertical position and height to
 * the cupid animation layout. It then starts that animation with a CupidAnimationCallback, which
 * carries this runnable's refresh flag on to playNextAnimation. It reads the activity's
 * heartLayout and cupidAnimationLayout fields directly, so both views must exist when it runs.
 */
package com.obdario.chat.activity;

class BigHeartAnimationRunnable implements Runnable {
    final NewChatActivity activity;
    final boolean refresh;

    BigHeartAnimationRunnable(NewChatActivity newChatActivity, boolean refresh) {
        this.activity = newChatActivity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        int[] heartLocation = new int[2];
        this.activity.heartLayout.getImageHeart().getLocationInWindow(heartLocation);
        int heartY = heartLocation[1];
        int height = this.activity.heartLayout.getImageHeart().getHeight();
        // A height of 0, for example before the image has been laid out, falls back to the height
        // of the whole heart layout.
        if (height == 0) {
            height = this.activity.heartLayout.getHeight();
            int[] layoutLocation = new int[2];
            this.activity.heartLayout.getLocationInWindow(layoutLocation);
        }
        // A window y of 0 falls back to the layout's own position: if the image reports 0 but the
        // layout sits at 300, bigHeartY becomes 300.
        if (heartY == 0) {
            int[] layoutLocation = new int[2];
            this.activity.heartLayout.getLocationInWindow(layoutLocation);
            heartY = layoutLocation[1];
        }
        this.activity.cupidAnimationLayout.setBigHeartY(heartY);
        this.activity.cupidAnimationLayout.setBigHeartHeight(height);
        this.activity.cupidAnimationLayout.start(new CupidAnimationCallback(this));
    }
}
