package com.obdario.common.entity;

import java.io.Serializable;

/** A buy button of a gift pack: its text, its corner mark and the product it buys. */
public class ButtonBean implements Serializable {
    private String text;
    private String corner;
    private String product_id;

    public String getText() {
        return text;
    }

    public String getCorner() {
        return corner;
    }

    public String getProduct_id() {
        return product_id;
    }
}
