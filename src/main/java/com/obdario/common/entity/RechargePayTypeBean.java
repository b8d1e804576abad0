package com.obdario.common.entity;

/**
 * The pay-type row of a recharge screen: title, the pay modes offered ("alipay,wxpay"), their
 * details and the one chosen; dialog marks the row of the recharge popup.
 */
public class RechargePayTypeBean {
    private String title;
    private String pay_modes;
    private String selected_pay;
    private PayListBean pay_list;
    private boolean dialog;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public boolean isDialog() {
        return dialog;
    }

    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }
}
