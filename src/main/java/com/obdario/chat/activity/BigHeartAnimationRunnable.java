package com.obdario.chat.activity;

/**
 * Places the cupid animation on the heart image's window position and height, then starts it.
 */
class BigHeartAnimationRunnable implements Runnable {
    final NewChatActivity activity;
    final boolean refresh;

    BigHeartAnimationRunnable(NewChatActivity newChatActivity, boolean z) {
        this.activity = newChatActivity;
        this.refresh = z;
    }

    @Override
    public void run() {
        int[] iArr = new int[2];
        this.activity.heartLayout.getImageHeart().getLocationInWindow(iArr);
        int i = iArr[1];
        int height = this.activity.heartLayout.getImageHeart().getHeight();
        // If the image reports zero height, the whole heart layout's height is used instead.
        if (height == 0) {
            height = this.activity.heartLayout.getHeight();
            int[] iArr2 = new int[2];
            this.activity.heartLayout.getLocationInWindow(iArr2);
        }
        // Likewise, a window y of 0 falls back to the heart layout's own y.
        if (i == 0) {
            int[] iArr3 = new int[2];
            this.activity.heartLayout.getLocationInWindow(iArr3);
            i = iArr3[1];
        }
        this.activity.cupidAnimationLayout.setBigHeartY(i);
        this.activity.cupidAnimationLayout.setBigHeartHeight(height);
        this.activity.cupidAnimationLayout.start(new CupidAnimationCallback(this));
    }
}
