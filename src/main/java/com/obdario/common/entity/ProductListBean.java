/*
 * Holds a product-purchase list: the product entries in data, the allowed and preselected payment
 * modes, a count, payment-option data, a sub-text block, tips, a bulletin and a button corner
 * label. The class only stores and returns these values. Choosing the selected product or payment
 * is left to callers, which can use default_selected on each entry and selected_pay here.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

public class ProductListBean extends BaseBean {

    /**
     * pay_modes : ALI,WX,IAP
     * selected_pay : ALI
     * count : 5
     * pay_list : [{"type":"ALI","name":"支付宝","selected":"1","web_url":""},{"type":"WX","name":"微信","selected":"0","web_url":""},{"type":"IAP","name":"Apple支付","selected":"0","web_url":""},{"type":"DM","name":"微派","selected":"0","web_url":""},{"type":"PHONE","name":"话费支付","selected":"0","web_url":""}]
     * data : [{"id":"41","list_title":"8.8元","price":"0.01","pay_modes":"ALI,WX,IAP","currency":"金币","icon":"/v2/submit_order#on","description":"hehehehehhehehehe","default_selected":1,"dynamic_tag":"(首翻100%)","subtitle":"约售出0个","subtitle_color":"#999999","subtitle_font_size":"9","price_text":"总价 8.8元","price_text_tag":"(首翻100%)","price_text_tag_font_size":"7","static_tag":"(首翻100%)","ali_reduce_text":"中了50%大奖","wx_reduce_text":""}]
     * sub_text : {"text":"推荐购买8个","bold":"1"}
     */

    private String pay_modes;
    /**
     * Holds one mode code, like ALI in the sample; the class does not check it against pay_modes.
     */
    private String selected_pay;
    /**
     * Kept as text, like 5 in the sample, so callers parse it before using it as a number.
     */
    private String count;
    private PayListBean pay_list;
    private SubTextBean sub_text;
    private String tips_content;
    private BulletinBean bulletin;
    private String button_corner;
    /**
     * Product entries in the order given; with the sample this is one entry, id 41, whose price is
     * 0.01.
     */
    private List<ProductListDataBean> data;

    public BulletinBean getBulletin() {
        return bulletin;
    }

    public String getButton_corner() {
        return button_corner;
    }

    public String getCount() {
        return count;
    }

    public List<ProductListDataBean> getData() {
        return data;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public SubTextBean getSub_text() {
        return sub_text;
    }

    public String getTips_content() {
        return tips_content;
    }

    public void setBulletin(BulletinBean bulletin) {
        this.bulletin = bulletin;
    }

    public void setButton_corner(String button_corner) {
        this.button_corner = button_corner;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<ProductListDataBean> data) {
        this.data = data;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public void setSub_text(SubTextBean sub_text) {
        this.sub_text = sub_text;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }

}
