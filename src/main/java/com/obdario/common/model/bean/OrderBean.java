package com.obdario.common.model.bean;

import com.obdario.common.entity.WxpayArgsBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to placing a recharge order: the pay mode and what that mode's app needs to pay. */
public class OrderBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements java.io.Serializable {
        private String paymode;
        private String alipay_sign;
        private WxpayArgsBean wxpay_args;

        public String getPaymode() {
            return paymode;
        }

        public String getAlipay_sign() {
            return alipay_sign;
        }

        public WxpayArgsBean getWxpay_args() {
            return wxpay_args;
        }
    }
}
