package com.rensavio.obdario.commonlibrary.bean;

/**
 * The basic profile of a user as the server sends it: id, nickname, avatar, gender and
 * registration time. Richer user types extend it.
 */
public class MsUserInfoBean extends BaseBean {

    protected String userid;
    protected String nickname;
    protected String avatar;
    private String gender;
    private String registertime;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }
}
