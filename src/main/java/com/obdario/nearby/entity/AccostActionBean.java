/*
 * Pairs a user id with an action string; the nested ACTION interface supplies the two defined
 * values, agree and reject, though setAction accepts any string.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class AccostActionBean implements Serializable{

    private String userid;
    private String action;

    public String getAction() {
        return action;
    }

    public String getUserid() {
        return userid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public interface ACTION {
        String AGREE = "agree";
        String REJECT = "reject";
    }
}
