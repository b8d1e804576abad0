package com.obdario.common.entity;

import java.io.Serializable;

/** The payment ways a recharge offers (pay_list): Alipay and WeChat Pay, each with its details. */
public class PayListBean implements Serializable {
    private PayListDataBean alipay;
    private PayListDataBean wxpay;

    public PayListDataBean getAlipay() {
        return alipay;
    }

    public void setAlipay(PayListDataBean alipay) {
        this.alipay = alipay;
    }

    public PayListDataBean getWxpay() {
        return wxpay;
    }

    public void setWxpay(PayListDataBean wxpay) {
        this.wxpay = wxpay;
    }
}
