/*
 * Serializable product item of five strings, namely price, price_text, num, icon and product_id,
 * with plain accessors and no conversion between price and price_text.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class CallProductDataBean implements Serializable {

    private String price;
    private String price_text;
    private String num;
    private String icon;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Declared below its accessors; where a field sits in the class has no effect on how it is
     * stored or serialized.
     */
    private String product_id;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
