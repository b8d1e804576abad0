/*
 * Plain Serializable data model for one daily sign entry. It is mostly text fields with documented
 * meanings plus three undocumented ones. Every field has a plain getter and setter, and nothing
 * here validates or converts values.
 */
package com.obdario.daily.data;

import java.io.Serializable;

/**
 * 每日签到
 */
@SuppressWarnings("serial")
public class SignItemInfoBean implements Serializable {

    /**
     * The fixed serialVersionUID keeps the serialized form stable across compatible edits to this
     * class. It must stay unchanged if stored or passed instances have to remain readable.
     */
    private static final long serialVersionUID = -7111406477379351736L;

    /**
     * 日期
     */
    private String day;
    /**
     * 日期文案
     */
    private String day_text;
    /**
     * 描述
     */
    private String desc;
    /**
     * 图片类型
     */
    private String img_type;
    /**
     * 图片地址
     */
    private String img_url;
    /**
     * 是否已签到
     */
    private String is_sign;
    /**
     * 是否为明天
     */
    private String is_tomorrow;
    /**
     * 名称
     */
    private String name;
    private String number;
    /**
     * pos is a primitive int, so it reads 0, not null, when never set; the same holds for
     * viewType.
     */
    private int pos;
    /**
     * 签到状态
     */
    private String sign_status;
    /**
     * 提示语
     */
    private String tips;

    private int viewType;

    public String getDay() {
        return day;
    }

    public String getDay_text() {
        return day_text;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_type() {
        return img_type;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * The sign and tomorrow flags are strings rather than booleans, so callers compare their text
     * values; nothing here converts them.
     */
    public String getIs_sign() {
        return is_sign;
    }

    public String getIs_tomorrow() {
        return is_tomorrow;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getPos() {
        return pos;
    }

    public String getSign_status() {
        return sign_status;
    }

    public String getTips() {
        return tips;
    }

    public int getViewType() {
        return viewType;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDay_text(String day_text) {
        this.day_text = day_text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg_type(String img_type) {
        this.img_type = img_type;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public void setIs_tomorrow(String is_tomorrow) {
        this.is_tomorrow = is_tomorrow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
