/*
 * Serializable follow state for one user: a user id and whether that user is followed. The
 * constructor sets both, and setters can change them.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class FocusStatusData implements Serializable {

        private String userId;
        private boolean isFollowed;

    public FocusStatusData(String userId, boolean isFollowed) {
        this.userId = userId;
        this.isFollowed = isFollowed;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
