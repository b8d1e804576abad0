package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of getfamilyfollow.php (follow / unfollow a family); follow is the new state, 1 followed.
 */
public class FamilyFollowBean extends BaseBean {
    private String follow;

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
