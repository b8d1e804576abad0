/*
 * Carries the result of committing an order: a payment mode plus the data that mode needs, either
 * an Alipay signed string or a WeChat Pay argument object. The class stores each field as given.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class OrderCommitDataBean implements Serializable {


    /**
     * alipay_sign : 支付宝加签加密串
     * paymode : 支付方式 WX:微信支付，ALI:支付宝，IAP:App Store内购，PHONE:话费支付，DM:微派支付
     * wxpay_args : {"appid":"","partnerid":"","prepayid":"","noncestr":"","timestamp":"","package":"","sign":""}
     */

    private String alipay_sign;
    /**
     * Plain string code from the list above with no enum behind it, so compare it with equals.
     */
    private String paymode;
    private WxpayArgsBean wxpay_args;

    public String getAlipay_sign() {
        return alipay_sign;
    }

    public String getPaymode() {
        return paymode;
    }

    public WxpayArgsBean getWxpay_args() {
        return wxpay_args;
    }

    public void setAlipay_sign(String alipay_sign) {
        this.alipay_sign = alipay_sign;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public void setWxpay_args(WxpayArgsBean wxpay_args) {
        this.wxpay_args = wxpay_args;
    }
}
