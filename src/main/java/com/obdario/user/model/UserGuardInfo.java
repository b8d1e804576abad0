package com.obdario.user.model;

import java.io.Serializable;

/**
 * A guard of a user (someone who pays to watch over them), as the guard list shows it.
 */
public class UserGuardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userid = "";
    private String nickname = "";
    private String avatar = "";
    private String age = "";
    private String gender = "";
    private String friendly = "";
    private String anonymity = "0";
    private String is_red = "0";
    private String watch_honor = "";
    private MyNobilityInfo nobility_info;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public String getIs_red() {
        return is_red;
    }

    public void setIs_red(String is_red) {
        this.is_red = is_red;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public MyNobilityInfo getNobility_info() {
        return nobility_info;
    }

    public void setNobility_info(MyNobilityInfo nobility_info) {
        this.nobility_info = nobility_info;
    }
}
