/*
 * Response model wrapping one InfoBean with a success string. InfoBean describes a user's charm
 * and rank: identity (name, gender, avatar), a level and its display text, icons in two sizes,
 * charm and rich values, progress toward the next level in raw and text form, and a list of
 * AreaBean name-and-image pairs. Every value is a string, so none of the numbers can be used in
 * arithmetic without parsing.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class KXQTuhaoCharmBean extends BaseBean{

    private InfoBean info;
    /**
     * success is a string rather than a boolean, so its value has to be compared as text.
     */
    private String success;

    public InfoBean getInfo() {
        return info;
    }

    public String getSuccess() {
        return success;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Serializable, as is AreaBean, so an InfoBean can be serialized whole as long as area holds a
     * serializable List.
     */
    public static class InfoBean implements Serializable{

        /**
         * icon and icon_small are two separate addresses; neither is derived from the other here.
         */
        private String icon;
        private String gender;
        private String avatar;
        private String level_text;
        private String icon_small;
        /**
         * charm_value and level are strings; Integer.parseInt on them throws NumberFormatException
         * for empty or non-numeric text.
         */
        private String charm_value;
        private String level;
        /**
         * level and level_text are set independently, so nothing here keeps the number and its
         * label consistent.
         */
        private String name;
        private String what_message;//刻印值什么意思
        private String progress_need;//到达下一等级需要多少刻印值
        private String progress_speed;//您当前成为大人物的概率
        /**
         * progress_bar is text too; turning it into a drawn bar needs parsing and a known maximum,
         * which this class does not carry.
         */
        private String progress_bar;//刻印值进度
        private String progress_need_text;//到达下一等级需要多少刻印值(文言)
        private String progress_bar_text;//刻印值进度（文言）
        private String next_level_text;//下一个等级的名字
        /**
         * Stays null if never set, so check it before iterating.
         */
        private List<AreaBean> area;
        private String rich_value;//财富值

        public String getWhat_message() {
            return what_message;
        }

        public void setWhat_message(String what_message) {
            this.what_message = what_message;
        }

        public String getProgress_need() {
            return progress_need;
        }

        public void setProgress_need(String progress_need) {
            this.progress_need = progress_need;
        }

        public String getProgress_speed() {
            return progress_speed;
        }

        public void setProgress_speed(String progress_speed) {
            this.progress_speed = progress_speed;
        }

        public String getProgress_bar() {
            return progress_bar;
        }

        public void setProgress_bar(String progress_bar) {
            this.progress_bar = progress_bar;
        }

        public String getProgress_need_text() {
            return progress_need_text;
        }

        public void setProgress_need_text(String progress_need_text) {
            this.progress_need_text = progress_need_text;
        }

        public String getProgress_bar_text() {
            return progress_bar_text;
        }

        public void setProgress_bar_text(String progress_bar_text) {
            this.progress_bar_text = progress_bar_text;
        }

        public String getNext_level_text() {
            return next_level_text;
        }

        public void setNext_level_text(String next_level_text) {
            this.next_level_text = next_level_text;
        }

        public String getRich_value() {
            return rich_value;
        }

        public void setRich_value(String rich_value) {
            this.rich_value = rich_value;
        }

        public String getIcon() {
            return icon;
        }

        public String getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel_text() {
            return level_text;
        }

        public String getIcon_small() {
            return icon_small;
        }

        public String getCharm_value() {
            return charm_value;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLevel_text(String level_text) {
            this.level_text = level_text;
        }

        public void setIcon_small(String icon_small) {
            this.icon_small = icon_small;
        }

        public void setCharm_value(String charm_value) {
            this.charm_value = charm_value;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        /**
         * One area entry: a name with an image address.
         */
        public static class AreaBean implements Serializable{

            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
