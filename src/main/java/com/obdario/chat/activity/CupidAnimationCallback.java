/*
 * Runs when the cupid animation ends. It resets the stored friendly-value increment for the
 * current chat user to zero, pops the cupid entry from the animation queue and plays the next
 * queued animation. onReset does nothing.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.chat.view.AnimationFrameLayout;

class CupidAnimationCallback implements AnimationFrameLayout.AnimationListener {
    /**
     * The runnable that started the animation; its activity and refresh flag are read when the
     * animation finishes.
     */
    final BigHeartAnimationRunnable runnable;

    CupidAnimationCallback(BigHeartAnimationRunnable bigHeartAnimationRunnable) {
        this.runnable = bigHeartAnimationRunnable;
    }

    @Override
    public void onFinished() {
        // A missing cache entry is replaced by a new entity, so the zeroed value is still saved
        // for NewChatActivity.chatUserId.
        UserCacheExtEntity entity = CacheManager.getInstance().getUserCacheExt(NewChatActivity.chatUserId);
        if (entity == null) {
            entity = new UserCacheExtEntity();
        }
        entity.setAddFriendlyValue(0.0d);
        CacheManager.getInstance().saveUserCacheExt(NewChatActivity.chatUserId, entity);
        // The queue head is popped only when it is "cupid_animation". Then playNextAnimation runs with
        // the runnable's refresh flag.
        if (this.runnable.activity.animationQueue.size() > 0 && "cupid_animation".equals(this.runnable.activity.animationQueue.get(0))) {
            this.runnable.activity.animationQueue.remove(0);
        }
        this.runnable.activity.playNextAnimation(this.runnable.refresh);
    }

    @Override
    public void onReset() {
    }
}
