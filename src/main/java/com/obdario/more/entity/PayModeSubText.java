package com.obdario.more.entity;

import java.io.Serializable;

/**
 * The sub-texts shown under each pay mode on the choose-pay screen.
 */
public class PayModeSubText implements Serializable {
    private String alipay;
    private String wxpay;

    public String getAlipay() {
        return alipay;
    }

    public String getWxpay() {
        return wxpay;
    }
}
