/*
 * Response model for the nearby list, filled by Gson from one JSON object. It holds the user
 * entries, header tabs and ad entries, a count, md5/timestamp/desc strings, and a set of optional
 * dialog, tip and popup objects, each typed by a nested static class. No field carries an
 * annotation except those bound to "content" and "default", so Gson's default naming binds each
 * field to the key spelled like it, underscores included. There is no logic: every member is a
 * plain getter or setter, and no call order is required.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The getDesc, getMd5 and getTimestamp accessors below read fields declared further down in this
 * class.
 */
public class NearlistNewBean extends BaseBean {

    /**
     * Like every object or list field here, this stays null rather than empty when the response
     * omits the key, so callers must null-check before iterating.
     */
    private List<HeadTabsBean> head_tabs;
    /**
     * Kept as the raw string from the response; callers that need a number must parse it and
     * handle null or non-numeric text themselves.
     */
    private String count;

    private List<AdListBean> ad_list;

    /**
     * The list entries themselves, bound from the data array.
     */
    private List<UserBaseInfo> data;

    /** The mate-selection popup the server asks the list to show (as NearlistBean carries it), or null. */
    private com.obdario.nearby.model.MarriageConditionsPopupData marriage_conditions_popup;

    public com.obdario.nearby.model.MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public String getCount() {
        return count;
    }

    public List<UserBaseInfo> getData() {
        return data;
    }

    /**
     * Reads the desc field declared with the dialog fields below.
     */
    public String getDesc() {
        return desc;
    }

    public List<HeadTabsBean> getHead_tabs() {
        return head_tabs;
    }

    public String getMd5() {
        return md5;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAd_list(List<AdListBean> ad_list) {
        this.ad_list = ad_list;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<UserBaseInfo> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHead_tabs(List<HeadTabsBean> head_tabs) {
        this.head_tabs = head_tabs;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One header tab. is_dynamic and delay_time stay raw strings, so converting them to a flag or
     * a number is left to the caller.
     */
    public static class HeadTabsBean {
        private String url;
        private String is_dynamic;
        private String animation;
        private String delay_time;
        private String name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIs_dynamic() {
            return is_dynamic;
        }

        public void setIs_dynamic(String is_dynamic) {
            this.is_dynamic = is_dynamic;
        }

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public String getDelay_time() {
            return delay_time;
        }

        public void setDelay_time(String delay_time) {
            this.delay_time = delay_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One ad entry. position and is_check are strings, not numbers or booleans; callers compare or
     * parse them as needed.
     */
    public static class AdListBean {

        private String pic;
        private String type;
        private String position;
        private String tag;
        private String is_check;

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Carries a single age string; its format is not checked here.
     */
    public static class DefaultSearchBean {
        private String age;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }

    /**
     * The second block of fields binds the same way as the first, because Gson matches by name,
     * not by declaration order.
     */
    private VideoMatchDataBean video_match_data;
    private SearchPositionBean search_position;
    private DefaultSearchBean default_search;

    private String md5;
    private String title;
    private String match_num;
    private DialogBean dialog;
    private DialogGoldBean dialog_gold;
    private DialogLeftBean dialog_left;
    private DialogRightBean dialog_right;
    private TipsBean tips;
    private PopupConfBean popup_conf;
    private ToptipsBean toptips;
    private String desc;
    /**
     * time is an int, unlike the other scalars: a missing key leaves 0, and a non-numeric value
     * makes Gson fail the whole parse instead of keeping the text.
     */
    private int time;
    private String timestamp;
    private ShowIconBean show_icon;

    public ShowIconBean getShow_icon() {
        return show_icon;
    }

    public void setShow_icon(ShowIconBean show_icon) {
        this.show_icon = show_icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMatch_num() {
        return match_num;
    }

    public void setMatch_num(String match_num) {
        this.match_num = match_num;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public TipsBean getTips() {
        return tips;
    }

    public void setTips(TipsBean tips) {
        this.tips = tips;
    }

    public VideoMatchDataBean getVideo_match_data() {
        return video_match_data;
    }

    public DefaultSearchBean getDefault_search() {
        return default_search;
    }

    public void setVideo_match_data(VideoMatchDataBean video_match_data) {
        this.video_match_data = video_match_data;
    }

    public SearchPositionBean getSearch_position() {
        return search_position;
    }

    public void setSearch_position(SearchPositionBean search_position) {
        this.search_position = search_position;
    }

    public void setDefault_search(DefaultSearchBean default_search) {
        this.default_search = default_search;
    }

    /**
     * City and province as two separate strings.
     */
    public static class SearchPositionBean {
        private String city;
        private String province;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }

    /**
     * Its title, desc and match_num come from a nested JSON object, so they do not clash with the
     * outer fields of the same names.
     */
    public static class VideoMatchDataBean {
        private String title;
        private String desc;
        private String match_num;

        public String getDesc() {
            return desc;
        }

        public String getMatch_num() {
            return match_num;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setMatch_num(String match_num) {
            this.match_num = match_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public DialogBean getDialog() {
        return dialog;
    }

    public void setDialog(DialogBean dialog) {
        this.dialog = dialog;
    }

    public DialogGoldBean getDialog_gold() {
        return dialog_gold;
    }

    public void setDialog_gold(DialogGoldBean dialog_gold) {
        this.dialog_gold = dialog_gold;
    }

    public DialogLeftBean getDialog_left() {
        return dialog_left;
    }

    public void setDialog_left(DialogLeftBean dialog_left) {
        this.dialog_left = dialog_left;
    }

    public DialogRightBean getDialog_right() {
        return dialog_right;
    }

    public void setDialog_right(DialogRightBean dialog_right) {
        this.dialog_right = dialog_right;
    }

    public static class DialogLeftBean {

        @SerializedName("content")
        private String contentX;
        private String tag;
        private String text;

        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
    /**
     * Same shape as DialogLeftBean but a separate type, so either can gain fields without touching
     * the other.
     */
    public static class DialogRightBean {

        @SerializedName("content")
        private String contentX;
        private String tag;
        private String text;

        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


    /**
     * Has the same tag, text and content fields as the side dialogs, plus a status string and a
     * list of buttons.
     */
    public static class DialogGoldBean {
        private String status;
        private String tag;
        private String text;
        @SerializedName("content")
        private String contentX;
        private List<ButtonBean> button;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        /**
         * Repeats its parent's shape, including its own button field.
         */
        public static class ButtonBean {
            private String status;
            private String tag;
            private String text;
            @SerializedName("content")
            private String contentX;
            /**
             * The wildcard element type gives Gson no target class, so elements come back as its
             * generic maps, lists, strings or numbers, and callers must cast them.
             */
            private List<?> button;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getContentX() {
                return contentX;
            }

            public void setContentX(String contentX) {
                this.contentX = contentX;
            }

            public List<?> getButton() {
                return button;
            }

            public void setButton(List<?> button) {
                this.button = button;
            }
        }
    }

    /**
     * Has no fields, so Gson drops the object's contents. Only null versus non-null shows whether
     * the key arrived with an object.
     */
    public static class TipsBean {
    }

    /**
     * Presence-only, like TipsBean.
     */
    public static class ShowIconBean {

    }

    /**
     * Presence-only, like TipsBean.
     */
    public static class DialogBean {
    }

    public PopupConfBean getPopup_conf() {
        return popup_conf;
    }

    public void setPopup_conf(PopupConfBean popup_conf) {
        this.popup_conf = popup_conf;
    }

    /**
     * pay_modes is a single string, not a list. The purchasable entries come in data, one DataBean
     * each.
     */
    public static class PopupConfBean {

        private String skipurl;
        private String url;
        private String titledesc;
        private String pay_modes;
        private List<DataBean> data;

        public String getSkipurl() {
            return skipurl;
        }

        public void setSkipurl(String skipurl) {
            this.skipurl = skipurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitledesc() {
            return titledesc;
        }

        public void setTitledesc(String titledesc) {
            this.titledesc = titledesc;
        }

        public String getPay_modes() {
            return pay_modes;
        }

        public void setPay_modes(String pay_modes) {
            this.pay_modes = pay_modes;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String description;
            private String product_id;
            private String price_text;
            private String title;
            /**
             * "default" is a Java keyword and cannot name a field, so the annotation binds that
             * key to defaultX. It is a String, so any true/false test is up to the caller.
             */
            @SerializedName("default")
            private String defaultX;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getPrice_text() {
                return price_text;
            }

            public void setPrice_text(String price_text) {
                this.price_text = price_text;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDefaultX() {
                return defaultX;
            }

            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }
        }
    }

    public ToptipsBean getToptips() {
        return toptips;
    }

    public void setToptips(ToptipsBean toptips) {
        this.toptips = toptips;
    }

    /**
     * interval_time is a string, so its unit and any parsing belong to the caller.
     */
    public static class ToptipsBean {
        private String tag;
        private String desc;
        private String button_desc;
        private String interval_time;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public String getInterval_time() {
            return interval_time;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }
    }
}
