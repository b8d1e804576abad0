package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The server's answer after a payment: what the success screen shows. */
public class PayCallBackBean extends BaseBean {
    private PayCallBackDataBean data;

    public PayCallBackDataBean getData() {
        return data;
    }
}
