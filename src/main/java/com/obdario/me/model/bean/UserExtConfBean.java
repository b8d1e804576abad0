/*
 * Describes the configuration for editing an extended profile. A data payload holds the page's
 * item lists, the basic info rows as UserBaseInfoBean entries, option lists for single-choice
 * fields, ConfData groups that add a selection count and custom text length, popup texts shared
 * through RetainPopupInfo, and per-section reward strings. The class extends CommonTagBean and,
 * like every nested type here, implements Serializable. The whole tree can therefore be written
 * with Java serialization, provided each referenced type from other packages is Serializable too.
 * Values are mostly raw strings for callers to parse or compare.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers only the fields of this class and its serializable ancestors. If
 * CommonTagBean is not Serializable, its fields are skipped on write, and it needs an accessible
 * no-argument constructor for reading back.
 */
public class UserExtConfBean extends CommonTagBean implements Serializable {

    /**
     * The only field declared here. It is null when the response omits data, so callers must check
     * it before reaching into any list.
     */
    private UserExtConfData data;

    public UserExtConfData getData() {
        return data;
    }

    public void setData(UserExtConfData data) {
        this.data = data;
    }

    /**
     * Every setter stores the list or object it is given without copying it. A caller that mutates
     * a returned list therefore changes this bean's state directly.
     */
    public static class UserExtConfData implements Serializable {
        private String avatar_verify;//头像审核说明
        /**
         * item_list and show_item_list share the SelectItem element type but are separate lists,
         * so editing one has no effect on the other.
         */
        private List<SelectItem> item_list;//主页编辑项
        private List<SelectItem> show_item_list;//选择展示项弹窗
        /**
         * The avatar state appears here as well as on each UserBaseInfoBean, so which copy a
         * screen reads decides what it shows.
         */
        private String         avatar_verify_status;//头像审核状态
        /**
         * basic_conf and healer_conf reuse UserBaseInfoBean, so each row carries its own input
         * type, bounds and flags as strings.
         */
        private List<UserBaseInfoBean> basic_conf; //基本信息
        /**
         * A list of type and key string pairs. Nothing here prevents duplicate keys, so a lookup
         * that stops at the first match decides which entry wins.
         */
        private List<TypeKeyBean> basic_key_map;

        private  List<UserBaseInfoBean> healer_conf;
        /**
         * job, the marriage lists and the ext_ lists from ext_house to ext_appointment are plain
         * string options with no limits attached. The ConfData fields below add numeric caps.
         */
        private List<String>   job;
        private List<String>   marriage_income;
        private List<String>   marriage_education;
        private List<String>   ext_house;
        private List<String>   ext_car;
        private List<String>   ext_marriage;
        private List<String>   ext_smoke;
        private List<String>   ext_cookie;
        private List<String>   ext_income;
        private List<String>   ext_children;
        private List<String>   ext_drink;
        private List<String>   ext_premarital_cohabitation;
        private List<String>   ext_shape;
        private List<String>   ext_weight;
        private List<String>   ext_charm_part;
        private List<String>   ext_living;
        private List<String>   ext_marital;
        private List<String>   ext_appointment;
        /**
         * Each ConfData group carries a list plus max_select_count and max_custom_length. For
         * example, a caller enforcing a max_select_count of 3 rejects a fourth choice. A key
         * missing from the response leaves the cap at 0.
         */
        private ConfData ext_book;
        private ConfData ext_sport;
        private ConfData ext_food;
        private ConfData ext_music;
        private ConfData ext_tour;
        private ConfData ext_movie;
        private ConfData ext_tags;
        /**
         * improve_data, proportion, show_style, qr_code and skip are single strings. Any that a
         * caller treats as a number, such as proportion, must be parsed first.
         */
        private String improve_data;
        private String signsound_checking_notice;
        private String proportion;
        private String show_style;
        private String qr_code;
        /**
         * The same key name also exists on UserBaseInfoBean. The two fields are separate and are
         * not synchronized.
         */
        private String real_verify;
        /**
         * EditConf uses some of the same names as the option lists here (ext_car, ext_house), but
         * holds one string per name while these lists hold the choices.
         */
        private EditConf edit_conf;
        private List<KXQUserInfoPerfectBean> reward_desc;
        /**
         * Four fields share the RetainPopupInfo type (skip_popup, title_content,
         * sign_title_content, retain_popup_info), so changing that class changes the shape of all
         * four.
         */
        private RetainPopupInfo skip_popup;
        private RetainPopupInfo title_content;
        private String          skip;
        private RetainPopupInfo sign_title_content;//标题文案配置
        private CommonDialogButton basic_birthday_popup;//生日文案配置
        /**
         * Strings keyed by section. The RewardList.TYPE_ constants name the same sections.
         */
        private RewardList reward_list;//奖励列表
        private RetainPopupInfo retain_popup_info;//保留弹窗配置

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public String getAvatar_verify_status() {
            return avatar_verify_status;
        }

        public CommonDialogButton getBasic_birthday_popup() {
            return basic_birthday_popup;
        }

        public List<UserBaseInfoBean> getBasic_conf() {
            return basic_conf;
        }

        public List<TypeKeyBean> getBasic_key_map() {
            return basic_key_map;
        }

        public EditConf getEdit_conf() {
            return edit_conf;
        }

        public List<String> getExt_appointment() {
            return ext_appointment;
        }

        public ConfData getExt_book() {
            return ext_book;
        }

        public List<String> getExt_car() {
            return ext_car;
        }

        public List<String> getExt_charm_part() {
            return ext_charm_part;
        }

        public List<String> getExt_children() {
            return ext_children;
        }

        public List<String> getExt_cookie() {
            return ext_cookie;
        }

        public List<String> getExt_drink() {
            return ext_drink;
        }

        public ConfData getExt_food() {
            return ext_food;
        }

        public List<String> getExt_house() {
            return ext_house;
        }

        public List<String> getExt_income() {
            return ext_income;
        }

        public List<String> getExt_living() {
            return ext_living;
        }

        public List<String> getExt_marital() {
            return ext_marital;
        }

        public List<String> getExt_marriage() {
            return ext_marriage;
        }

        public ConfData getExt_movie() {
            return ext_movie;
        }

        public ConfData getExt_music() {
            return ext_music;
        }

        public List<String> getExt_premarital_cohabitation() {
            return ext_premarital_cohabitation;
        }

        public List<String> getExt_shape() {
            return ext_shape;
        }

        public List<String> getExt_smoke() {
            return ext_smoke;
        }

        public ConfData getExt_sport() {
            return ext_sport;
        }

        public ConfData getExt_tags() {
            return ext_tags;
        }

        public ConfData getExt_tour() {
            return ext_tour;
        }

        public List<String> getExt_weight() {
            return ext_weight;
        }

        /**
         * Returns the live list rather than a copy, and null when the response had none.
         */
        public List<UserBaseInfoBean> getHealer_conf() {
            return healer_conf;
        }

        public String getImprove_data() {
            return improve_data;
        }

        public List<SelectItem> getItem_list() {
            return item_list;
        }

        public List<String> getJob() {
            return job;
        }

        public List<String> getMarriage_education() {
            return marriage_education;
        }

        public List<String> getMarriage_income() {
            return marriage_income;
        }

        public String getProportion() {
            return proportion;
        }

        public String getQr_code() {
            return qr_code;
        }

        public String getReal_verify() {
            return real_verify;
        }

        public RetainPopupInfo getRetain_popup_info() {
            return retain_popup_info;
        }

        public List<KXQUserInfoPerfectBean> getReward_desc() {
            return reward_desc;
        }

        public RewardList getReward_list() {
            return reward_list;
        }

        public List<SelectItem> getShow_item_list() {
            return show_item_list;
        }

        public String getShow_style() {
            return show_style;
        }

        public RetainPopupInfo getSign_title_content() {
            return sign_title_content;
        }

        public String getSignsound_checking_notice() {
            return signsound_checking_notice;
        }

        /**
         * A plain string with no constants defined here, so compare it only with values the
         * response is known to send.
         */
        public String getSkip() {
            return skip;
        }

        public RetainPopupInfo getSkip_popup() {
            return skip_popup;
        }

        public RetainPopupInfo getTitle_content() {
            return title_content;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public void setAvatar_verify_status(String avatar_verify_status) {
            this.avatar_verify_status = avatar_verify_status;
        }

        public void setBasic_birthday_popup(CommonDialogButton basic_birthday_popup) {
            this.basic_birthday_popup = basic_birthday_popup;
        }

        public void setBasic_conf(List<UserBaseInfoBean> basic_conf) {
            this.basic_conf = basic_conf;
        }

        public void setBasic_key_map(List<TypeKeyBean> basic_key_map) {
            this.basic_key_map = basic_key_map;
        }

        public void setEdit_conf(EditConf edit_conf) {
            this.edit_conf = edit_conf;
        }

        public void setExt_appointment(List<String> ext_appointment) {
            this.ext_appointment = ext_appointment;
        }

        public void setExt_book(ConfData ext_book) {
            this.ext_book = ext_book;
        }

        public void setExt_car(List<String> ext_car) {
            this.ext_car = ext_car;
        }

        public void setExt_charm_part(List<String> ext_charm_part) {
            this.ext_charm_part = ext_charm_part;
        }

        public void setExt_children(List<String> ext_children) {
            this.ext_children = ext_children;
        }

        public void setExt_cookie(List<String> ext_cookie) {
            this.ext_cookie = ext_cookie;
        }

        public void setExt_drink(List<String> ext_drink) {
            this.ext_drink = ext_drink;
        }

        public void setExt_food(ConfData ext_food) {
            this.ext_food = ext_food;
        }

        public void setExt_house(List<String> ext_house) {
            this.ext_house = ext_house;
        }

        public void setExt_income(List<String> ext_income) {
            this.ext_income = ext_income;
        }

        public void setExt_living(List<String> ext_living) {
            this.ext_living = ext_living;
        }

        public void setExt_marital(List<String> ext_marital) {
            this.ext_marital = ext_marital;
        }

        public void setExt_marriage(List<String> ext_marriage) {
            this.ext_marriage = ext_marriage;
        }

        public void setExt_movie(ConfData ext_movie) {
            this.ext_movie = ext_movie;
        }

        public void setExt_music(ConfData ext_music) {
            this.ext_music = ext_music;
        }

        public void setExt_premarital_cohabitation(List<String> ext_premarital_cohabitation) {
            this.ext_premarital_cohabitation = ext_premarital_cohabitation;
        }

        public void setExt_shape(List<String> ext_shape) {
            this.ext_shape = ext_shape;
        }

        public void setExt_smoke(List<String> ext_smoke) {
            this.ext_smoke = ext_smoke;
        }

        public void setExt_sport(ConfData ext_sport) {
            this.ext_sport = ext_sport;
        }

        public void setExt_tags(ConfData ext_tags) {
            this.ext_tags = ext_tags;
        }

        public void setExt_tour(ConfData ext_tour) {
            this.ext_tour = ext_tour;
        }

        public void setExt_weight(List<String> ext_weight) {
            this.ext_weight = ext_weight;
        }

        public void setHealer_conf(List<UserBaseInfoBean> healer_conf) {
            this.healer_conf = healer_conf;
        }

        public void setImprove_data(String improve_data) {
            this.improve_data = improve_data;
        }

        public void setItem_list(List<SelectItem> item_list) {
            this.item_list = item_list;
        }

        public void setJob(List<String> job) {
            this.job = job;
        }

        public void setMarriage_education(List<String> marriage_education) {
            this.marriage_education = marriage_education;
        }

        public void setMarriage_income(List<String> marriage_income) {
            this.marriage_income = marriage_income;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        public void setReal_verify(String real_verify) {
            this.real_verify = real_verify;
        }

        public void setRetain_popup_info(RetainPopupInfo retain_popup_info) {
            this.retain_popup_info = retain_popup_info;
        }

        public void setReward_desc(List<KXQUserInfoPerfectBean> reward_desc) {
            this.reward_desc = reward_desc;
        }

        public void setReward_list(RewardList reward_list) {
            this.reward_list = reward_list;
        }

        public void setShow_item_list(List<SelectItem> show_item_list) {
            this.show_item_list = show_item_list;
        }

        public void setShow_style(String show_style) {
            this.show_style = show_style;
        }

        public void setSign_title_content(RetainPopupInfo sign_title_content) {
            this.sign_title_content = sign_title_content;
        }

        public void setSignsound_checking_notice(String signsound_checking_notice) {
            this.signsound_checking_notice = signsound_checking_notice;
        }

        public void setSkip(String skip) {
            this.skip = skip;
        }

        public void setSkip_popup(RetainPopupInfo skip_popup) {
            this.skip_popup = skip_popup;
        }

        public void setTitle_content(RetainPopupInfo title_content) {
            this.title_content = title_content;
        }

        /**
         * Four text slots for a dialog: title, subtitle and two button labels. Any slot may be
         * null when its key is missing, so a dialog builder should fall back slot by slot.
         */
        public static class RetainPopupInfo implements Serializable {
            private String sub_title;
            private String title;
            private String button_text_accept;//接收按钮文案
            private String button_text_refuse;//取消按钮文案

            public String getButton_text_accept() {
                return button_text_accept;
            }

            public String getButton_text_refuse() {
                return button_text_refuse;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getTitle() {
                return title;
            }

            public void setButton_text_accept(String button_text_accept) {
                this.button_text_accept = button_text_accept;
            }

            public void setButton_text_refuse(String button_text_refuse) {
                this.button_text_refuse = button_text_refuse;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Each TYPE_ constant except TYPE_ALL equals the name of a field below. For example,
         * TYPE_SIGNSOUND is "signsound", matching the signsound field, so a caller can map a type
         * to its getter. TYPE_ALL has no field of its own.
         */
        public static class RewardList implements Serializable{
            public static final String  TYPE_ALL = "all";
            public static final String  TYPE_AVATAR = "avatar";            //头像标签
            public static final String  TYPE_BASIC_INFO = "basic_info";    //基本信息
            public static final String  TYPE_INTRODUCE_MYSELF = "introduce_myself";//个人介绍
            public static final String  TYPE_MORE_INFO = "more_info";      //更多信息
            public static final String  TYPE_LABEL = "label";              //个性标签
            public static final String  TYPE_SIGNSOUND = "signsound";      //签名声音

            /**
             * All reward values are strings, so a caller treating one as a number must parse it
             * and handle null.
             */
            private String  basic_info;//基本信息
            private String  introduce_myself;//个人介绍
            private String  more_info;//更多信息
            private String  label;//个性标签
            private String  signsound;//签名声音
            private String  avatar;//头像标签

            public String getAvatar() {
                return avatar;
            }

            public String getBasic_info() {
                return basic_info;
            }

            public String getIntroduce_myself() {
                return introduce_myself;
            }

            public String getLabel() {
                return label;
            }

            public String getMore_info() {
                return more_info;
            }

            public String getSignsound() {
                return signsound;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBasic_info(String basic_info) {
                this.basic_info = basic_info;
            }

            public void setIntroduce_myself(String introduce_myself) {
                this.introduce_myself = introduce_myself;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setMore_info(String more_info) {
                this.more_info = more_info;
            }

            public void setSignsound(String signsound) {
                this.signsound = signsound;
            }
        }

        /**
         * Holds one string per edited field. Its ext_car and ext_house are independent of the
         * same-named option lists in UserExtConfData.
         */
        public static class EditConf  implements Serializable {
            private String education;
            private String ext_car;
            private String ext_house;
            private String ext_university;

            public String getEducation() {
                return education;
            }

            public String getExt_car() {
                return ext_car;
            }

            public String getExt_house() {
                return ext_house;
            }

            public String getExt_university() {
                return ext_university;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setExt_car(String ext_car) {
                this.ext_car = ext_car;
            }

            public void setExt_house(String ext_house) {
                this.ext_house = ext_house;
            }

            public void setExt_university(String ext_university) {
                this.ext_university = ext_university;
            }
        }

        /**
         * Both limits are primitives, so a missing key reads as 0 rather than null. A caller
         * cannot tell an absent cap from an explicit 0.
         */
        public static class ConfData  implements Serializable {
            private List<String> list;

            private int max_custom_length;

            private int max_select_count;

            public List<String> getList() {
                return list;
            }

            public int getMax_custom_length() {
                return max_custom_length;
            }

            public int getMax_select_count() {
                return max_select_count;
            }

            public void setList(List<String> list) {
                this.list = list;
            }

            public void setMax_custom_length(int max_custom_length) {
                this.max_custom_length = max_custom_length;
            }

            public void setMax_select_count(int max_select_count) {
                this.max_select_count = max_select_count;
            }

            /**
             * One entry with a type code, a text value, its own sub-list of strings and its own
             * selection limit.
             */
            public static class ConfItemData implements Serializable{
                private int type;
                private String value;
                private List<String> itemDatas;
                /**
                 * An int flag that reads 0 on a new item until setIsSelected assigns another
                 * value.
                 */
                private int isSelected;
                /**
                 * Separate from ConfData's field of the same name, so setting one does not update
                 * the other.
                 */
                private int max_select_count;

                public int getIsSelected() {
                    return isSelected;
                }

                public List<String> getItemDatas() {
                    return itemDatas;
                }

                public int getMax_select_count() {
                    return max_select_count;
                }

                public int getType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }

                public void setIsSelected(int isSelected) {
                    this.isSelected = isSelected;
                }

                public void setItemDatas(List itemDatas) {
                    this.itemDatas = itemDatas;
                }

                public void setMax_select_count(int max_select_count) {
                    this.max_select_count = max_select_count;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }


    /**
     * A pair of strings used as the entries of basic_key_map. Neither field is checked, so either
     * can be null.
     */
    public static class TypeKeyBean implements Serializable {

        private String type;
        private String key;

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
