package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of an order commit: the signed order for Alipay or the WeChat Pay arguments, whichever
 * pay type was asked for.
 */
public class OrderCommitBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String alipay_sign;
        private WxpayArgsBean wxpay_args;

        public String getAlipay_sign() {
            return alipay_sign;
        }

        public WxpayArgsBean getWxpay_args() {
            return wxpay_args;
        }
    }
}
