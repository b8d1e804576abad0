package com.obdario.model.entity;

import java.io.Serializable;

/**
 * What a payment order is made of: the product, the pay type ("wxpay", "alipay"), the page it
 * starts from, and the user it is bought for.
 */
public class OrderCommitParams implements Serializable {
    private static final long serialVersionUID = 1L;
    public String proid = "";
    public String payType = "";
    public String scene = "";
    private String to_username = "";

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
