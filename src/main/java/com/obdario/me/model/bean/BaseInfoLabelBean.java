/*
 * Describes one tag group of a profile. type picks the group from the codes 0 to 8, and labels
 * holds the group's entries as a multitype Items list. isSelf and labelTips travel with the group.
 * Unset fields keep Java defaults, so a fresh bean's type is 0, the same as TAGS.
 */
package com.obdario.me.model.bean;

import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;

import java.io.Serializable;

import me.drakeet.multitype.Items;

/**
 * 基本信息 标签
 */
public class BaseInfoLabelBean implements Serializable {
    //基本信息标签
    public static final int TAGS = 0;
    /**
     * The codes run contiguously from TAGS at 0 to HOBBY at 8, each used once.
     */
    public static final int SPORTS = 1;
    public static final int MUSIC = 2;
    public static final int FOOD = 3;
    public static final int MOVIE = 4;
    public static final int BOOK = 5;
    public static final int TOUR = 6;
    public static final int BASEINFO = 7;
    public static final int HOBBY = 8;

    private KXQUserInfoPerfectBean labelTips;

    private int type;
    private boolean isSelf;
    /**
     * setLabels stores the caller's Items reference. Later changes to that list show through this
     * bean.
     */
    private Items labels;

    public KXQUserInfoPerfectBean getLabelTips() {
        return labelTips;
    }

    public Items getLabels() {
        return labels;
    }

    public int getType() {
        return type;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setLabelTips(KXQUserInfoPerfectBean labelTips) {
        this.labelTips = labelTips;
    }

    public void setLabels(Items labels) {
        this.labels = labels;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setType(int type) {
        this.type = type;
    }
}
