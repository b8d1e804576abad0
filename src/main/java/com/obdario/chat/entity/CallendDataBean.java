/*
 * Serializable bean of seven strings (gold, timelong, friendly and income alongside userid, avatar
 * and nickname), with plain accessors and no logic.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class CallendDataBean implements Serializable {

    private String gold;
    /**
     * Stored as a string, so its unit and number format are whatever the data source supplies.
     */
    private String timelong;
    private String userid;
    private String avatar;
    private String nickname;
    private String friendly;
    private String income;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getTimelong() {
        return timelong;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
