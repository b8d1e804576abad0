/*
 * Serializable data model for a sign popup: thirteen string fields with plain getters and setters,
 * two of them documented as a background image and a sign image. Nothing here validates, parses or
 * converts values.
 */
package com.obdario.daily.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and the annotation
 * only silences the warning. Adding or removing a field changes that id, so instances serialized
 * before such a change no longer deserialize.
 */
@SuppressWarnings("serial")
public class SignPopupInfoBean implements Serializable {

    private String code;
    private String double_desc;
    /**
     * The two img_url fields are separate strings with no link between them in this class.
     */
    private String img_url_h;
    private String img_url_o;
    private String message;
    /**
     * 背景图
     */
    private String sign_bgimg;
    /**
     * 签到图片
     */
    private String sign_img;
    private String tag;
    private String tag_text;
    /**
     * times and ts are stored as strings like every other field here, so any numeric use needs
     * parsing by the caller.
     */
    private String times;
    private String ts;
    private String type;
    private String value;

    public String getCode() {
        return code;
    }

    public String getDouble_desc() {
        return double_desc;
    }

    public String getImg_url_h() {
        return img_url_h;
    }

    public String getImg_url_o() {
        return img_url_o;
    }

    public String getMessage() {
        return message;
    }

    public String getSign_bgimg() {
        return sign_bgimg;
    }

    public String getSign_img() {
        return sign_img;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getTimes() {
        return times;
    }

    public String getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDouble_desc(String double_desc) {
        this.double_desc = double_desc;
    }

    public void setImg_url_h(String img_url_h) {
        this.img_url_h = img_url_h;
    }

    public void setImg_url_o(String img_url_o) {
        this.img_url_o = img_url_o;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSign_bgimg(String sign_bgimg) {
        this.sign_bgimg = sign_bgimg;
    }

    public void setSign_img(String sign_img) {
        this.sign_img = sign_img;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
