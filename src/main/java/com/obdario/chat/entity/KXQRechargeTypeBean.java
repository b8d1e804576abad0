package com.obdario.chat.entity;

import com.obdario.common.entity.KXQPayInfoBean;

import java.io.Serializable;

/** One way to recharge in the call recharge list: its type and the product it buys. */
public class KXQRechargeTypeBean implements Serializable {
    private KXQPayInfoBean kxqPayInfoBean;
    private int rechargeType;

    public KXQRechargeTypeBean() {
    }

    /** rechargeType: 1 Alipay, 2 WeChat Pay. */
    public KXQRechargeTypeBean(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public KXQPayInfoBean getKxqPayInfoBean() {
        return kxqPayInfoBean;
    }

    public void setKxqPayInfoBean(KXQPayInfoBean kxqPayInfoBean) {
        this.kxqPayInfoBean = kxqPayInfoBean;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }
}
