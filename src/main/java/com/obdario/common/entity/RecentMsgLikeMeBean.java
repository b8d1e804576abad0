/*
 * Summarizes recent like or follow activity for a message entry: a description, one avatar, a
 * name, a count, a list of avatars and a local new-message number. Values pass through their
 * accessors unchanged.
 */
package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

public class RecentMsgLikeMeBean implements Serializable {

    /**
     * desc : 10分钟前关注了你
     * count : 11
     */
    private String desc;
    private String avatar;
    private String name;
    /**
     * Count as text, like 11 in the sample; it is kept apart from newMsgNum below.
     */
    private String count;
    /**
     * Starts at 0 and, being an int, can never be null, unlike the other fields.
     */
    private int newMsgNum = 0;

    /**
     * The getter returns the same list that was set; null until then.
     */
    private List<String> avatarList;

    public String getAvatar() {
        return avatar;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public String getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }
}
