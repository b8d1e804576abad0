/*
 * Describes one payment option in a payment picker: its type code, display name, H5 URL, icon,
 * selection state and two promo texts. The only logic is the default selection value; everything
 * else passes through its accessors unchanged.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PayListDataBean implements Serializable {
    /**
     * type : 支付方式类型，WX:微信支付，ALI:支付宝，IAP:App Store内购，PHONE:话费支付，DM:微派支付，ALINEW：新的支付宝支付, vip_use_money:使用零钱支付, vip_use_money_ali_transfer:零钱+支付宝补差额如果金额购买vip金额是不够的，先用零钱后用支付宝来补差额，最终完成支付
     * name : 支付方式名称
     * web_url : 支付方式h5地址
     */

    private String type;
    private String name;
    private String web_url;
    /**
     * Starts as "0", so a newly built option counts as unselected until something sets "1"; any
     * other string is stored as given.
     */
    private String selected = "0";//判断是否选中，0未选中，1选中
    private String icon;

    private String immediate_reduction;//立减文案

    private String corner_mark;//角标文案


    public String getCorner_mark() {
        return corner_mark;
    }

    public String getIcon() {
        return icon;
    }

    public String getImmediate_reduction() {
        return immediate_reduction;
    }

    public String getName() {
        return name;
    }

    public String getSelected() {
        return selected;
    }

    /**
     * Type is a plain string, so codes such as vip_use_money need no enum entry here; compare with
     * equals.
     */
    public String getType() {
        return type;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImmediate_reduction(String immediate_reduction) {
        this.immediate_reduction = immediate_reduction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
