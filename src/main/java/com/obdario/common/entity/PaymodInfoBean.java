package com.obdario.common.entity;

import java.io.Serializable;

/**
 * How a gift pack can be paid: the pay modes offered ("wxpay,alipay"), the one selected, each
 * mode's display data, and the pay button.
 */
public class PaymodInfoBean implements Serializable {
    private ButtonBean button;
    private PayList pay_list;
    private String pay_modes;
    private String selected_pay;

    public ButtonBean getButton() {
        return button;
    }

    public PayList getPay_list() {
        return pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public static class PayList implements Serializable {
        private PayListDataBean alipay;
        private PayListDataBean wxpay;

        public PayListDataBean getAlipay() {
            return alipay;
        }

        public PayListDataBean getWxpay() {
            return wxpay;
        }
    }
}
