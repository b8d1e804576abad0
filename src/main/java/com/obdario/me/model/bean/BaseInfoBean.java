/*
 * Holds one row of a profile's basic-information list. The int type, taken from the codes below,
 * says which attribute the row stands for. name and value carry the row's label and text, and the
 * avatar fields carry its picture. Everything is set through plain setters and read back through
 * getters, with no checks or conversion. Every field starts at its Java default except btnEnable.
 * An unset type therefore reads as 0, which is the same as HEADER.
 */
package com.obdario.me.model.bean;

import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;

import java.io.Serializable;

/**
 * 基本信息模块 header
 */
public class BaseInfoBean implements Serializable {
    //头像设置
    public static final int HEADER = 0;
    //昵称
    public static final int NICKNAME = 1;
    //性别
    public static final int SEX = 2;
    //生日
    public static final int BIRTH = 3;
    //职业
    public static final int JOB = 4;
    //身高
    public static final int HEIGHT = 5;
    //体重
    public static final int WEIGHT = 6;
    //体型
    public static final int SHAPE = 7;
    //魅力部位
    public static final int CHARM = 8;
    //年收入
    public static final int INCOME = 9;
    //学历
    public static final int EDUCATION = 10;
    //感情状态
    public static final int FEELING = 11;
    //买房
    public static final int BUY_HOUSE = 12;
    // 买车
    public static final int BUY_CAR = 13;
    //酒
    public static final int WINE = 14;
    //吸烟
    public static final int SMOKE = 15;
    //做饭
    public static final int COOK = 16;
    //内部文字
    public static final int INTERNAL = 17;
    //联系方式
    public static final int MOBILE = 18;
    //所在地
    public static final int LOCATION = 19;
    //居住情况
    public static final int LIVING = 20;
    //婚前同居
    public static final int PREMARITAL_COHABITATION = 21;
    //预约好友
    public static final int APPOINTMENT = 22;
    //星座
    public static final int CONSTELLATION = 23;
    //祖籍
    public static final int HOMETOWN = 24;
    //毕业院校
    public static final int UNIVERSITY = 25;
    //期望对方身高
    public static final int MARRIAGE_HEIGHT = 26;
    //期望对方所在地
    public static final int MARRIAGE_LOCATION = 27;
    //期望对方年龄
    public static final int MARRIAGE_AGE = 28;
    //期望对方教育程度
    public static final int MARRIAGE_EDUCATION = 29;
    //期望对方年收入
    public static final int MARRIAGE_INCOME = 30;
    //控制是否显示她的好友
    public static final int TITLE_FRIEND = 31;
    //二维码
    public static final int QR_CODE = 32;
    //控制是否显示更多信息
    public static final int MORE_INFO = 33;
    //ID
    public static final int ID = 34;
    //婚姻状况
    public static final int MARRIAGE = 35;
    //子女
    public static final int CHILDREN = 36;
    //结婚时间
    public static final int MARRIED_TIME = 37;
    //签名声音
    public static final int SING_TEXT = 38;

    /**
     * One of the codes 0 to 38 above, each code used once. setType accepts any int, so a value
     * outside that range is stored unchanged.
     */
    private int type;
    private String avatar;
    private String name;
    private String value;
    /**
     * Read with isSelf() and written with setSelf(), which follow the bean naming that drops the
     * "is" prefix.
     */
    private boolean isSelf;
    /**
     * Kept as a String rather than a boolean. Callers compare text, and setBtnEnable can replace
     * the starting value with any string, including null.
     */
    private String btnEnable = "1";//默认1可点击
    //闪烁背景
    private boolean bgTwinkle;

    /**
     * Stored separately from avatar, so a row can hold two picture addresses. Neither value is
     * derived from the other.
     */
    private String avatar_large;

    /**
     * These verification and edit fields are kept as raw Strings. Nothing in this class parses or
     * checks them.
     */
    private String real_verify;
    private String avatar_verify;
    private String avatar_verify_status;
    private String is_edit_birthday;

    /**
     * Stays null until setAvatarTips is called.
     */
    private KXQUserInfoPerfectBean avatarTips;
    public String getAvatar() {
        return avatar;
    }

    public KXQUserInfoPerfectBean getAvatarTips() {
        return avatarTips;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getAvatar_verify_status() {
        return avatar_verify_status;
    }

    public String getBtnEnable() {
        return btnEnable;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public String getName() {
        return name;
    }

    public String getReal_verify() {
        return real_verify;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarTips(KXQUserInfoPerfectBean avatarTips) {
        this.avatarTips = avatarTips;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setAvatar_verify_status(String avatar_verify_status) {
        this.avatar_verify_status = avatar_verify_status;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }

    public void setBtnEnable(String btnEnable) {
        this.btnEnable = btnEnable;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReal_verify(String real_verify) {
        this.real_verify = real_verify;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * No range check is made against the code constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
