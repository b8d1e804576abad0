/*
 * Holds one row of the invite-earning list, and which fields matter depends on itemType. A date
 * header (1) uses day; a reward entry (2) uses desc, reward, time and count; an invited user (3)
 * uses avatar, nickname and time. getItemType comes from MultiItemEntity, and the multi-type
 * adapter reads it to pick a layout.
 */
package com.obdario.promote.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class KXQInviteEarningBean implements MultiItemEntity, Serializable {
    private String day;
    /**
     * Left unset it is 0, which matches none of the three layouts the adapter registers.
     */
    private int itemType;
    //用户id
    private String userid;
    private String reward;
    // 头像
    private String avatar;
    // 简介
    private String desc;
    /**
     * Both reward entries and invited-user rows show this text.
     */
    private String time;
    /**
     * Shown as text in the reward row's balance view.
     */
    private String count;
    // 昵称
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getCount() {
        return count;
    }

    public String getDay() {
        return day;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReward() {
        return reward;
    }

    public String getTime() {
        return time;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
