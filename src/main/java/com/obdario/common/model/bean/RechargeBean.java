/*
 * Serializable recharge offer. It holds display texts (title, desc, titledesc, bottom_desc,
 * count), skipurl and url links, a pay_modes string, wxpay and alipay entries as PayListDataBean,
 * and the list of RechargeDataBean products.
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;
import com.obdario.common.entity.PayListDataBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeBean implements Serializable {

    /**
     * Kept as one string and not parsed here; each product also carries its own pay_modes.
     */
    private String pay_modes;
    private String title;
    private String desc;
    /**
     * count is a String, so any arithmetic needs the caller to parse it first.
     */
    private String count;
    /**
     * PayListDataBean must be Serializable for this bean to serialize.
     */
    private PayListDataBean wxpay;
    private PayListDataBean alipay;
    private String skipurl;
    private String titledesc;
    private String url;
    private String bottom_desc;
    /**
     * Declared as ArrayList rather than List, so setData accepts only an ArrayList.
     */
    private ArrayList<RechargeDataBean> data;

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public PayListDataBean getWxpay() {
        return wxpay;
    }

    public void setWxpay(PayListDataBean wxpay) {
        this.wxpay = wxpay;
    }

    public PayListDataBean getAlipay() {
        return alipay;
    }

    public void setAlipay(PayListDataBean alipay) {
        this.alipay = alipay;
    }

    public String getSkipurl() {
        return skipurl;
    }

    public void setSkipurl(String skipurl) {
        this.skipurl = skipurl;
    }

    public String getTitledesc() {
        return titledesc;
    }

    public void setTitledesc(String titledesc) {
        this.titledesc = titledesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public ArrayList<RechargeDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<RechargeDataBean> data) {
        this.data = data;
    }

    /**
     * One purchasable item with ids, an icon, price parts, texts and pay modes; every field except
     * default_ is a String.
     */
    public static class RechargeDataBean  implements Serializable {

        /**
         * id and product_id are separate strings, and nothing here links them.
         */
        private String id;
        private String product_id;
        private String icon;
        /**
         * price, price_prefix and price_text are stored separately for the caller to format; none
         * of them is parsed here.
         */
        private String price;
        private String price_prefix;
        private String price_text;
        private String description;
        private String title;
        private String subtitle;
        private String pay_modes;
        /**
         * "default" is a Java keyword and cannot be a field name, so Gson maps the JSON key
         * "default" to default_. When the key is absent, default_ keeps its initial value of 0.
         */
        @SerializedName("default")
        private int default_;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_prefix() {
            return price_prefix;
        }

        public void setPrice_prefix(String price_prefix) {
            this.price_prefix = price_prefix;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getPay_modes() {
            return pay_modes;
        }

        public void setPay_modes(String pay_modes) {
            this.pay_modes = pay_modes;
        }

        public int getDefault_() {
            return default_;
        }

        public void setDefault_(int default_) {
            this.default_ = default_;
        }
    }
}
