/*
 * Response model that bundles a user's base info, a payment block, a verification block, a popup
 * setting and two status strings. Its own payment and authentication fields use the RechargeBean
 * and VerifyBean types, while the nested PaymentBean and AuthenticationBean describe a payment
 * option list and a verification prompt as separate shapes. Every class is a plain field holder
 * with getters and setters; snake_case names such as set_popup and xq_status are kept as they
 * stand, and DataBean uses a Gson annotation for its one key that cannot be a Java name.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;
import com.obdario.common.entity.SetPopupBean;
import com.obdario.common.model.bean.RechargeBean;

import java.io.Serializable;
import java.util.List;

public class BlindDataAccstBean extends BaseBean {
    private UserBaseInfo userBaseInfo;
    private RechargeBean payment;
    private VerifyBean authentication;
    private SetPopupBean set_popup;
    /**
     * xq_status and show_times are held as strings, so any numeric or flag meaning has to be
     * parsed by whoever reads them.
     */
    private String xq_status;
    private String show_times;

    public RechargeBean getPayment() {
        return payment;
    }

    public VerifyBean getAuthentication() {
        return authentication;
    }

    public UserBaseInfo getUserBaseInfo() {
        return userBaseInfo;
    }

    public String getShow_times() {
        return show_times;
    }

    public SetPopupBean getSet_popup() {
        return set_popup;
    }

    public String getXq_status() {
        return xq_status;
    }

    public void setAuthentication(VerifyBean authentication) {
        this.authentication = authentication;
    }

    public void setPayment(RechargeBean payment) {
        this.payment = payment;
    }

    public void setSet_popup(SetPopupBean set_popup) {
        this.set_popup = set_popup;
    }

    public void setShow_times(String show_times) {
        this.show_times = show_times;
    }

    public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    public void setXq_status(String xq_status) {
        this.xq_status = xq_status;
    }

    /**
     * Payment option list with a title, description, skip url and pay_modes string; it implements
     * Serializable, as its DataBean entries do, so a whole PaymentBean can go through Java
     * serialization as long as data holds a serializable List.
     */
    public static class PaymentBean implements Serializable {
        private List<DataBean> data;
        private String desc;
        private String pay_modes;
        private String skipurl;
        private String title;

        public List<DataBean> getData() {
            return data;
        }

        public String getDesc() {
            return desc;
        }

        public String getPay_modes() {
            return pay_modes;
        }

        public String getSkipurl() {
            return skipurl;
        }

        public String getTitle() {
            return title;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPay_modes(String pay_modes) {
            this.pay_modes = pay_modes;
        }

        public void setSkipurl(String skipurl) {
            this.skipurl = skipurl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One purchasable option; price and price_text are both strings, so price is text, not a
         * number, and must be parsed before any arithmetic.
         */
        public static class DataBean implements Serializable{

            private String price;
            private String icon;
            private String price_text;
            /**
             * The JSON key default is a reserved Java word, so Gson maps it onto defaultX; without
             * this annotation the field would stay unset for JSON that uses the key default.
             */
            @SerializedName("default")
            private String defaultX;
            private String product_id;

            public String getPrice() {
                return price;
            }

            public String getIcon() {
                return icon;
            }

            public String getPrice_text() {
                return price_text;
            }

            public String getDefaultX() {
                return defaultX;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setPrice_text(String price_text) {
                this.price_text = price_text;
            }

            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }
        }
    }

    /**
     * Verification prompt made of a title, a description, a list of buttons and a list of images.
     * Unlike PaymentBean, it and its nested classes do not implement Serializable, so writing one
     * into a Java serialization stream throws NotSerializableException.
     */
    public static class AuthenticationBean {
        private String title;
        private String desc;

        private List<ButtonBean> button;
        private List<ImgBean> img;

        public List<ButtonBean> getButton() {
            return button;
        }

        public String getDesc() {
            return desc;
        }

        public List<ImgBean> getImg() {
            return img;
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

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class ButtonBean {

            private String tag;
            private String text;

            public String getTag() {
                return tag;
            }

            public String getText() {
                return text;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public static class ImgBean {

            private String desc;
            private String url;

            public String getDesc() {
                return desc;
            }

            public String getUrl() {
                return url;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
