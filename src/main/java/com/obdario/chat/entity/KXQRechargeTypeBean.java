package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class KXQRechargeTypeBean implements Serializable {
    private KxqPayInfoBean kxqPayInfoBean;
    private int rechargeType;

    public KxqPayInfoBean getKxqPayInfoBean() {
        return kxqPayInfoBean;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public static class KxqPayInfoBean implements Serializable {
        private String product_id;

        public String getProduct_id() {
            return product_id;
        }

    }
}
