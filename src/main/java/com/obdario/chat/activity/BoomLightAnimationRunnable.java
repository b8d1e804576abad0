/*
 * Starts the boom light animation on the activity's view and registers a callback that later
 * advances the animation queue. It then clears the show-boom-light value in the cached user entry
 * for the current chat user. Finally it pops the queue head if that head is the boom light entry.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;

class BoomLightAnimationRunnable implements Runnable {
    final NewChatActivity activity;
    final boolean refresh;

    BoomLightAnimationRunnable(NewChatActivity newChatActivity, boolean refresh) {
        this.activity = newChatActivity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        this.activity.boomLightView.setBoomLightCallBack(new BoomLightAnimationCallback(this));
        this.activity.boomLightView.show();
        // The cache may hold no entry for NewChatActivity.chatUserId, so a new entity is created
        // and the save below always writes an object.
        UserCacheExtEntity entity = CacheManager.getInstance().getUserCacheExt(NewChatActivity.chatUserId);
        if (entity == null) {
            entity = new UserCacheExtEntity();
        }
        entity.setShowBoomLight("");
        CacheManager.getInstance().saveUserCacheExt(NewChatActivity.chatUserId, entity);
        // The head is removed only when it equals "boom_light_animation"; an empty queue or any
        // other head is left untouched.
        if (this.activity.animationQueue.size() > 0 && "boom_light_animation".equals(this.activity.animationQueue.get(0))) {
            this.activity.animationQueue.remove(0);
        }
    }
}
