package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One VIP right of a VIP tab.
 */
public class VipRight implements Serializable {
    private String title;
    private String desc;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }
}
