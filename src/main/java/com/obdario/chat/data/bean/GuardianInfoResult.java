/*
 * A response wrapper for guardian info: one DataBean holding the user's avatar, the watched user's
 * avatar, the button and display text, and the watch days, honor and honor level. All of them are
 * strings with plain getters and setters.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class GuardianInfoResult extends BaseBean {

    /**
     * Returns the held DataBean as it is, or null when none was set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A single object rather than a list, and null until set.
     */
    private DataBean data;

    /**
     * Every field is a String, watch_days included, so callers must parse it before doing
     * arithmetic.
     */
    public static class DataBean implements Serializable{
        private String avatar;              //我的头像
        private String button_desc;         //按钮文字
        private String button_subtitle;     //按钮副标题
        private String desc;                //展示文字
        private String watch_avatar;        //被关注者头像
        private String watch_days;          //关注天数
        /**
         * watch_honor_level is a String too, so ordering by level needs parsing. No range is
         * checked here.
         */
        private String watch_honor;
        private String watch_honor_level;

        public String getAvatar() {
            return avatar;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public String getButton_subtitle() {
            return button_subtitle;
        }

        public String getDesc() {
            return desc;
        }

        public String getWatch_avatar() {
            return watch_avatar;
        }

        public String getWatch_days() {
            return watch_days;
        }

        public String getWatch_honor() {
            return watch_honor;
        }

        public String getWatch_honor_level() {
            return watch_honor_level;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public void setButton_subtitle(String button_subtitle) {
            this.button_subtitle = button_subtitle;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setWatch_avatar(String watch_avatar) {
            this.watch_avatar = watch_avatar;
        }

        public void setWatch_days(String watch_days) {
            this.watch_days = watch_days;
        }

        public void setWatch_honor(String watch_honor) {
            this.watch_honor = watch_honor;
        }

        public void setWatch_honor_level(String watch_honor_level) {
            this.watch_honor_level = watch_honor_level;
        }
    }
}
