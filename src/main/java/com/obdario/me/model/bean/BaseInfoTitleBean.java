/*
 * Describes a section title row. The name comes from the constructor, and the constants supply
 * ready-made titles to pass there. Two separate tips beans and a background-flash flag ride along.
 * The flag is false and the tips are null until set.
 */
package com.obdario.me.model.bean;

import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;

import java.io.Serializable;

/**
 * 基本信息 标题
 */
public class BaseInfoTitleBean implements Serializable {
    /**
     * These constants are user-visible Chinese title strings. Code that checks which section a row
     * is should compare name against them with equals.
     */
    public static final String BASE_INFO = "基本资料";
    public static final String MORE_INFO = "疗愈经验";
    public static final String HOBBY = "兴趣爱好";
    public static final String MARRIAGE_CONDITTION = "交友条件";
    public static final String MY_LABEL = "我的标签";


    //闪烁背景
    private boolean bgTwinkle;
    private String name;

    /**
     * This is the only constructor, so every title row starts with a name.
     */
    public BaseInfoTitleBean(String name) {
        this.name = name;
    }

    /**
     * basicInfoTips and moreInfoTips are independent fields. Setting one does not affect the
     * other.
     */
    private KXQUserInfoPerfectBean basicInfoTips;

    private KXQUserInfoPerfectBean moreInfoTips;

    public KXQUserInfoPerfectBean getBasicInfoTips() {
        return basicInfoTips;
    }

    public KXQUserInfoPerfectBean getMoreInfoTips() {
        return moreInfoTips;
    }

    public String getName() {
        return name;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public void setBasicInfoTips(KXQUserInfoPerfectBean basicInfoTips) {
        this.basicInfoTips = basicInfoTips;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }

    public void setMoreInfoTips(KXQUserInfoPerfectBean moreInfoTips) {
        this.moreInfoTips = moreInfoTips;
    }

    public void setName(String name) {
        this.name = name;
    }
}
