/*
 * Serializable holder of four strings for one user: friendly, msglist_friendly,
 * msglist_redheart_show and userid, each with a getter and setter.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class FriendlyBean implements Serializable {

    private String friendly;
    private String msglist_friendly;
    /**
     * Held as a String rather than a boolean, so reading it as show or hide is up to the caller.
     */
    private String msglist_redheart_show;
    private String userid;

    public String getFriendly() {
        return friendly;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public String getUserid() {
        return userid;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
