/*
 * One switch setting as a serializable bean: key, name and status strings, a notice message and a
 * general message, an OpenCloseTips for turning it on and one for turning it off, and a checked
 * flag. The KEY_ constants hold the key strings of particular settings.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class ConfigData implements Serializable {

    /**
     * Constant names do not always echo their values: KEY_OPEN_HIDE_ACCESS is "anonymous" and
     * KEY_HIDE_GET_GIFT is "user_gift_invisible", so match on the value.
     */
    public static final String KEY_ACCEPT_TODAY_LUCK = "accept_today_luck";
    /** 隐藏位置信息 */
    public static final String KEY_HIDDEN_POSITION = "hidden_position";
    /** 隐藏礼物页 */
    public static final String KEY_HIDE_GET_GIFT = "user_gift_invisible";
    /** 聊天积分 */
    public static final String KEY_JIFEN_EARNINGS = "chatpage_jifen_earnings";
    /** 显示我的收入 */
    public static final String KEY_SHOW_INCOME = "show_income";
    public static final String KEY_REDHEART_ICON = "chatpage_redheart_icon";
    public static final String KEY_USER_FEATURE = "user_feature";
    public static final String KEY_SYS_ACCOST = "accept_sys_accost";
    /** 隐身访问 */
    public static final String KEY_OPEN_HIDE_ACCESS = "anonymous";
    /** 视频自动播放 */
    public static final String KEY_VIDEO_AUTOPLAY = "mobileweb_video_autoplay";
    /** 获赠喜欢推送 */
    public static final String KEY_SEND_MESSAGE = "praises_send_message";
    /** 成为隐藏用户 */
    public static final String KEY_USER_COUNT_INVISIBLE = "user_count_invisible";

    private String       name;
    private String       key;
    /**
     * Status is a String, not a boolean, so reading it as on or off is left to the caller.
     */
    private String       status;
    /**
     * open and close hold separate tip texts for the two directions of the switch; either is null
     * until set.
     */
    private OpenCloseTips open;
    private OpenCloseTips close;
    private String       notice_msg;
    private String       msg;
    /**
     * isChecked is kept apart from status, and nothing in this class derives one from the other.
     */
    private boolean isChecked;


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public OpenCloseTips getClose() {
        return close;
    }

    public String getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public OpenCloseTips getOpen() {
        return open;
    }

    public String getStatus() {
        return status;
    }

    public void setClose(OpenCloseTips close) {
        this.close = close;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice_msg(String notice_msg) {
        this.notice_msg = notice_msg;
    }

    public void setOpen(OpenCloseTips open) {
        this.open = open;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Title, subtitle and button text for one direction's tip. It must be Serializable because
     * ConfigData holds it in fields, and Java serialization throws NotSerializableException on a
     * non-serializable field value.
     */
    public static class OpenCloseTips implements Serializable {
        private String title;
        private String title_sub;
        private String button;

        public String getButton() {
            return button;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_sub() {
            return title_sub;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_sub(String title_sub) {
            this.title_sub = title_sub;
        }
    }
}
