package com.obdario.model.entity;

import java.io.Serializable;

/**
 * A user recommended to greet: id, name, avatar, place, the greeting tip, and whether the
 * user picked them.
 */
public class RecommendEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userid = "";
    private String nickname = "";
    private String avatar = "";
    private String address = "";
    private String message_tips = "";
    private boolean selected = true;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(String message_tips) {
        this.message_tips = message_tips;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
