package com.obdario.view.model.bean;

import java.io.Serializable;

/** A user id with the name (remark) to show for it, sent to the lists when a remark changes. */
public class UserIdNamePair implements Serializable {
    private final String userId;
    private final String name;

    public UserIdNamePair(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserid() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return name;
    }

    public String getRemarkName() {
        return name;
    }
}
