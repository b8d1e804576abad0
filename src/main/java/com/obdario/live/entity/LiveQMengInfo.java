package com.obdario.live.entity;

/** The guardian (qingmeng) info of a live room. */
public class LiveQMengInfo implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
