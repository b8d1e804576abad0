package com.obdario.find.entity;

/** A user on the mic of a live room (anchor or linked guest). */
public class Micinguser implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private boolean connecting;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
