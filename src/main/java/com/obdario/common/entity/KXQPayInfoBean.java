package com.obdario.common.entity;

import java.io.Serializable;

/** What is being paid for: the product and its price. */
public class KXQPayInfoBean implements Serializable {
    private String product_id;
    private String price;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
