/*
 * Holds what is shown after a payment: an image, a title, a subtitle, an H5 page URL, a
 * description list and a gold amount, plus two RechargeData pop-up configs and a first-new-charge
 * string. All values are stored and returned unchanged. The gold field sits at the end of the
 * class but behaves like the rest, since field order in a Java class does not affect its
 * accessors.
 */
package com.obdario.common.entity;

import com.obdario.pay.model.RechargeData;

import java.io.Serializable;
import java.util.List;

public class PayCallBackDataBean implements Serializable {
    private String img_url;
    private String title;
    private String subtitle;
    private String web_url; //h5中转页URL
    /**
     * The getter returns the same list reference that was set; it may be null.
     */
    private List<DescListBean> desc_list;
    /**
     * One of two independent RechargeData slots; both can hold values at once, and this class does
     * not choose between them.
     */
    private RechargeData first_charge_new_popup;

    private RechargeData new_popup_conf;

    /**
     * Held as a string, not a boolean, so the reader decides what its values mean.
     */
    private String first_new_charge;

    public List<DescListBean> getDesc_list() {
        return desc_list;
    }

    public RechargeData getFirst_charge_new_popup() {
        return first_charge_new_popup;
    }

    public String getFirst_new_charge() {
        return first_new_charge;
    }

    /**
     * Reads the gold field declared near the bottom of the class.
     */
    public String getGold() {
        return gold;
    }

    public String getImg_url() {
        return img_url;
    }

    public RechargeData getNew_popup_conf() {
        return new_popup_conf;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setDesc_list(List<DescListBean> desc_list) {
        this.desc_list = desc_list;
    }

    public void setFirst_charge_new_popup(RechargeData first_charge_new_popup) {
        this.first_charge_new_popup = first_charge_new_popup;
    }

    public void setFirst_new_charge(String first_new_charge) {
        this.first_new_charge = first_new_charge;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setNew_popup_conf(RechargeData new_popup_conf) {
        this.new_popup_conf = new_popup_conf;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * gold : 支付成功可用的金币量
     */

    private String gold;

}
