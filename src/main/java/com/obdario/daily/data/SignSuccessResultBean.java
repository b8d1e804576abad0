/*
 * Response model for a successful sign. It extends BaseBean and gathers the button info
 * (SignButtonBean), countdown info and popup info (SignPopupInfoBean), plus strings such as the
 * title, day text, sign_num and the top image with its type. The nested beans are held by
 * reference and returned as is, so each of them is null until set.
 */
package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 签到成功后
 */
public class SignSuccessResultBean extends BaseBean {
    /**
     * 按钮信息
     */
    private SignButtonBean button_info;
    /**
     * 倒计时信息
     */
    private CountDownInfoBean countdown_info;
    private String day_text;
    /**
     * 签到弹窗信息
     */
    private SignPopupInfoBean popup_info;
    /**
     * sign_num is a string, so arithmetic or comparison on it needs parsing first.
     */
    private String sign_num;
    private String title;
    /**
     * 顶部图片
     */
    private String up_image;
    /**
     * 顶部图片类型
     */
    private String up_image_type;
    public SignButtonBean getButton_info() {
        return button_info;
    }
    public CountDownInfoBean getCountdown_info() {
        return countdown_info;
    }
    public String getDay_text() {
        return day_text;
    }
    public SignPopupInfoBean getPopup_info() {
        return popup_info;
    }
    public String getSign_num() {
        return sign_num;
    }
    public String getTitle() {
        return title;
    }
    public String getUp_image() {
        return up_image;
    }
    /**
     * up_image_type is kept apart from up_image; nothing here ties one to the other.
     */
    public String getUp_image_type() {
        return up_image_type;
    }
    public void setButton_info(SignButtonBean button_info) {
        this.button_info = button_info;
    }
    public void setCountdown_info(CountDownInfoBean countdown_info) {
        this.countdown_info = countdown_info;
    }
    public void setDay_text(String day_text) {
        this.day_text = day_text;
    }
    public void setPopup_info(SignPopupInfoBean popup_info) {
        this.popup_info = popup_info;
    }
    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUp_image(String up_image) {
        this.up_image = up_image;
    }
    public void setUp_image_type(String up_image_type) {
        this.up_image_type = up_image_type;
    }
}
