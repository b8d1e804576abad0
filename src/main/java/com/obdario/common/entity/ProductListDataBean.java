/*
 * Describes one purchasable product in a list: its id, price, payment modes, currency, icon and
 * many display strings for titles, tags, colors and font sizes. Every value, including numbers,
 * flags and colors, is held as a String and passed through its accessor unchanged. Parsing,
 * defaults and null handling are therefore up to callers. The Alipay and WeChat reduce texts are
 * the only fields whose accessors don't follow the underscore getter/setter naming.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * dynamic_tag动态变化的tag
 * static_tag静态tag
 */
public class ProductListDataBean implements Serializable {
    /**
     * id : 41
     * list_title : 8.8元
     * price : 0.01
     * pay_modes : ALI,WX,IAP
     * currency : 金币
     * icon : /v2/submit_order#on
     * description : hehehehehhehehehe
     * default_selected : 1
     * subtitle:首充1分钱
     * subtitle_color:subtitle字体颜色
     */

    private String id;
    /**
     * Display title for the list row; in the sample it shows 8.8 while price is 0.01, so shown and
     * charged values are set apart.
     */
    private String list_title;
    /**
     * Price kept as text, so the sample value stays exactly "0.01" with no floating-point
     * rounding; parse it only where arithmetic is needed.
     */
    private String price;
    /**
     * Comma-separated codes; splitting the sample "ALI,WX,IAP" on commas gives three modes.
     */
    private String pay_modes;
    private String currency;
    private String icon;
    private String description;
    private String default_selected;// 是否是默认选中商品,1是,0否
    private String dynamic_tag;
    private String static_tag;
    private String wx_reduce_text;//微信支付时显示的文案
    private String ali_reduce_text;//阿里支付时显示的文案
    /**
     * Separate display text for the price; it is not derived from price, so the two can differ, as
     * in the sample.
     */
    private String price_text;
    private String price_text_tag;
    /**
     * Font sizes such as the sample 7 and 9 are strings; parse them before use and allow for null.
     */
    private String price_text_tag_font_size;
    private String price_text_font_size;
    private String appstore_buyid;

    /*** 副标题 例如：首充1分钱*/
    private String subtitle;
    /*** subtitle:字体颜色 例如："#999999"*/
    private String subtitle_color;

    /**
     * Pairs with subtitle_color as display settings for the subtitle; all three are independent
     * strings.
     */
    private String subtitle_font_size;

    /**
     * Independent of list_title; each is set and read separately.
     */
    private String title;
    private String title_color;

    /**
     * One of three strings for a coin dialog (describe, icon, title), stored together but each set
     * by its own setter.
     */
    private String dialog_coin_describe;
    private String dialog_coin_icon;
    private String dialog_coin_title;

    /**
     * Bold flag kept as a string, not a boolean.
     */
    private String list_title_font_bold;
    private String list_title_font_size;

    /**
     * Reads ali_reduce_text, the same field written by setAiLiPayReduceText below.
     */
    public String getAli_reduce_text() {
        return ali_reduce_text;
    }

    public String getAppstore_buyid() {
        return appstore_buyid;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDefault_selected() {
        return default_selected;
    }

    public String getDescription() {
        return description;
    }

    public String getDialog_coin_describe() {
        return dialog_coin_describe;
    }

    public String getDialog_coin_icon() {
        return dialog_coin_icon;
    }

    public String getDialog_coin_title() {
        return dialog_coin_title;
    }

    public String getDynamic_tag() {
        return dynamic_tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getList_title() {
        return list_title;
    }

    public String getList_title_font_bold() {
        return list_title_font_bold;
    }

    public String getList_title_font_size() {
        return list_title_font_size;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getPrice_text_font_size() {
        return price_text_font_size;
    }

    public String getPrice_text_tag() {
        return price_text_tag;
    }

    public String getPrice_text_tag_font_size() {
        return price_text_tag_font_size;
    }

    public String getStatic_tag() {
        return static_tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public String getSubtitle_font_size() {
        return subtitle_font_size;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_color() {
        return title_color;
    }

    /**
     * Camel-case accessor for wx_reduce_text, paired with setWxReduceText below rather than an
     * underscore-named setter.
     */
    public String getWxReduceText() {
        return wx_reduce_text;
    }

    /**
     * Writes ali_reduce_text, which getAli_reduce_text reads back.
     */
    public void setAiLiPayReduceText(String ali_reduce_text) {
        this.ali_reduce_text = ali_reduce_text;
    }

    public void setAppstore_buyid(String appstore_buyid) {
        this.appstore_buyid = appstore_buyid;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDialog_coin_describe(String dialog_coin_describe) {
        this.dialog_coin_describe = dialog_coin_describe;
    }

    public void setDialog_coin_icon(String dialog_coin_icon) {
        this.dialog_coin_icon = dialog_coin_icon;
    }

    public void setDialog_coin_title(String dialog_coin_title) {
        this.dialog_coin_title = dialog_coin_title;
    }

    public void setDynamic_tag(String dynamic_tag) {
        this.dynamic_tag = dynamic_tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public void setList_title_font_bold(String list_title_font_bold) {
        this.list_title_font_bold = list_title_font_bold;
    }

    public void setList_title_font_size(String list_title_font_size) {
        this.list_title_font_size = list_title_font_size;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setPrice_text_font_size(String price_text_font_size) {
        this.price_text_font_size = price_text_font_size;
    }

    public void setPrice_text_tag(String price_text_tag) {
        this.price_text_tag = price_text_tag;
    }

    public void setPrice_text_tag_font_size(String price_text_tag_font_size) {
        this.price_text_tag_font_size = price_text_tag_font_size;
    }

    public void setStatic_tag(String static_tag) {
        this.static_tag = static_tag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }

    public void setSubtitle_font_size(String subtitle_font_size) {
        this.subtitle_font_size = subtitle_font_size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public void setWxReduceText(String wx_reduce_text) {
        this.wx_reduce_text = wx_reduce_text;
    }
}
