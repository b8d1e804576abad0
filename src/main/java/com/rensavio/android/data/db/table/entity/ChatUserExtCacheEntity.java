package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/** Chat extras kept per sender (fromId) for the user talked to (userId). */
public class ChatUserExtCacheEntity extends DBEntity {
    private Long id;
    private String fromId;
    private String userId;
    private int animationIndex;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Index of the last message animation shown; -1 is used by callers for none. */
    public int getAnimationIndex() {
        return animationIndex;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }
}
