/*
 * Holds message-list configuration as a plain data tree: string toggles, a list of remark scenes,
 * an icon-display block and two delete settings that share one nested type. No method computes
 * anything. Each getter returns its field exactly as the matching setter stored it, and every
 * field stays null until set. Callers must therefore null-check nested objects such as show_icon
 * or delete_message_list_conf before reading inside them. ShowIcon, DeleteMessageListConf,
 * ButtonConfBean and ButtonBean nest inside one another the way the settings do, so one MsgListCfg
 * reaches every level.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 消息列表配置
 */
public class MsgListCfg extends BaseBean {

    //会话列表
    public static final String CHAT = "chat";
    //亲密度
    public static final String INTIMACY = "intimacy";
    //我关注的
    public static final String FOCUS = "focus";
    //粉丝
    public static final String FANS = "fans";
    //好友
    public static final String FRIEND = "friend";

    //消息列表是否打招呼
    private String message_list_accost;

    //显示标题右侧排序按钮
    private String show_sort_button;

    /**
     * Scenes for the remark setting, kept as a list of strings. The getter returns this same list
     * object, so changes made through it show up in this config.
     */
    private List<String> set_remark_scene;

    /**
     * Stored as text with no allowed values checked here; it is null until set.
     */
    private String show_location;

    /**
     * Icon display flags; null unless set, so reading any single icon flag needs a null check on
     * this object first.
     */
    private ShowIcon show_icon;

    //点击攀谈语发送后，按钮状态变为等待回复状态时间间隔（单位：秒）
    private String accost_interval_time;

    //等待攀谈语发送状态时间间隔Tips
    private String accost_interval_tips;

    /**
     * Free-form string; nothing in this class limits it to a fixed set of values.
     */
    private String accost_type;

    //消息列表删除的配置
    private DeleteMessageListConf delete_message_list_conf;

    /**
     * Same DeleteMessageListConf shape as the single-delete setting above, but a separate
     * instance, so batch deletion can carry its own button text and limits.
     */
    private DeleteMessageListConf batch_delete_message_list_conf;

    /**
     * Returns the raw text of the interval; a caller needing seconds must parse it and handle null
     * or non-numeric input, e.g. "30" parsed with Integer.parseInt gives 30.
     */
    public String getAccost_interval_time() {
        return accost_interval_time;
    }

    public String getAccost_interval_tips() {
        return accost_interval_tips;
    }

    public String getAccost_type() {
        return accost_type;
    }

    public DeleteMessageListConf getBatch_delete_message_list_conf() {
        return batch_delete_message_list_conf;
    }

    public DeleteMessageListConf getDelete_message_list_conf() {
        return delete_message_list_conf;
    }

    public String getMessage_list_accost() {
        return message_list_accost;
    }

    public List<String> getSet_remark_scene() {
        return set_remark_scene;
    }

    public ShowIcon getShow_icon() {
        return show_icon;
    }

    public String getShow_location() {
        return show_location;
    }

    public String getShow_sort_button() {
        return show_sort_button;
    }

    public void setAccost_interval_time(String accost_interval_time) {
        this.accost_interval_time = accost_interval_time;
    }

    public void setAccost_interval_tips(String accost_interval_tips) {
        this.accost_interval_tips = accost_interval_tips;
    }

    public void setAccost_type(String accost_type) {
        this.accost_type = accost_type;
    }

    public void setBatch_delete_message_list_conf(DeleteMessageListConf batch_delete_message_list_conf) {
        this.batch_delete_message_list_conf = batch_delete_message_list_conf;
    }

    public void setDelete_message_list_conf(DeleteMessageListConf delete_message_list_conf) {
        this.delete_message_list_conf = delete_message_list_conf;
    }

    public void setMessage_list_accost(String message_list_accost) {
        this.message_list_accost = message_list_accost;
    }

    public void setSet_remark_scene(List<String> set_remark_scene) {
        this.set_remark_scene = set_remark_scene;
    }

    public void setShow_icon(ShowIcon show_icon) {
        this.show_icon = show_icon;
    }

    public void setShow_location(String show_location) {
        this.show_location = show_location;
    }

    public void setShow_sort_button(String show_sort_button) {
        this.show_sort_button = show_sort_button;
    }

    /**
     * Static nested holder with one String flag per icon or badge kind; being static it can be
     * built without an outer MsgListCfg, and it implements Serializable itself.
     */
    public static class ShowIcon implements Serializable{
        private String car_icon;
        private String hollow_icon;
        private String truenameverify_icon;
        private String nobility_icon;
        private String friend_icon;
        private String avatar_verify_icon;
        private String nobility;
        private String accost;
        private String nickname_red;
        private String mingren;


        /**
         * Like every accessor here, returns the stored string unchanged, with null when the flag
         * was never set.
         */
        public String getAccost() {
            return accost;
        }

        public String getAvatar_verify_icon() {
            return avatar_verify_icon;
        }

        public String getCar_icon() {
            return car_icon;
        }

        public String getFriend_icon() {
            return friend_icon;
        }

        public String getHollow_icon() {
            return hollow_icon;
        }

        public String getMingren() {
            return mingren;
        }

        public String getNickname_red() {
            return nickname_red;
        }

        public String getNobility() {
            return nobility;
        }

        public String getNobility_icon() {
            return nobility_icon;
        }

        public String getTruenameverify_icon() {
            return truenameverify_icon;
        }

        public void setAccost(String accost) {
            this.accost = accost;
        }

        public void setAvatar_verify_icon(String avatar_verify_icon) {
            this.avatar_verify_icon = avatar_verify_icon;
        }

        public void setCar_icon(String car_icon) {
            this.car_icon = car_icon;
        }

        public void setFriend_icon(String friend_icon) {
            this.friend_icon = friend_icon;
        }

        public void setHollow_icon(String hollow_icon) {
            this.hollow_icon = hollow_icon;
        }

        public void setMingren(String mingren) {
            this.mingren = mingren;
        }

        public void setNickname_red(String nickname_red) {
            this.nickname_red = nickname_red;
        }

        public void setNobility(String nobility) {
            this.nobility = nobility;
        }

        public void setNobility_icon(String nobility_icon) {
            this.nobility_icon = nobility_icon;
        }

        public void setTruenameverify_icon(String truenameverify_icon) {
            this.truenameverify_icon = truenameverify_icon;
        }
    }

    /**
     * Settings used by both the single and the batch delete option: an intimacy value, a
     * before_time value, a show_button flag and a nested dialog config.
     */
    public static class DeleteMessageListConf implements Serializable{

        /**
         * Kept as text; nothing here checks that it is numeric, so comparisons against it need
         * parsing first.
         */
        private String intimacy;
        /**
         * Dialog title, description and buttons shown for this delete option; may be null.
         */
        private ButtonConfBean button_conf;
        private String show_button;
        /**
         * String rather than a number or date, so its unit and format are for the reader to
         * interpret and parse.
         */
        private String before_time;

        public String getBefore_time() {
            return before_time;
        }

        public ButtonConfBean getButton_conf() {
            return button_conf;
        }

        public String getIntimacy() {
            return intimacy;
        }

        public String getShow_button() {
            return show_button;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public void setButton_conf(ButtonConfBean button_conf) {
            this.button_conf = button_conf;
        }

        public void setIntimacy(String intimacy) {
            this.intimacy = intimacy;
        }

        public void setShow_button(String show_button) {
            this.show_button = show_button;
        }

        /**
         * Static nested dialog config: a title, a description and an ordered button list. The
         * order is whatever list the setter was given, and getButton returns that same list.
         */
        public static class ButtonConfBean implements Serializable{

            private String desc;
            private String title;
            private List<ButtonBean> button;

            public List<ButtonBean> getButton() {
                return button;
            }

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Innermost level of the tree, carrying only the label text of one button.
             */
            public static class ButtonBean implements Serializable{
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
}
