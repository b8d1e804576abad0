package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One coin product of the recharge list.
 */
public class Recharge implements Serializable {
    private String id;
    private String title;
    private String price_text;
    private String pay_modes;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getPay_modes() {
        return pay_modes;
    }
}
