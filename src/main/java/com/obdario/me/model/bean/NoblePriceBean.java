package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Price line of a nobility level.
 */
public class NoblePriceBean implements Serializable {
    private String desc_money;
    private String price_text;
    private String text_icon;

    public String getDesc_money() {
        return desc_money;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getText_icon() {
        return text_icon;
    }
}
