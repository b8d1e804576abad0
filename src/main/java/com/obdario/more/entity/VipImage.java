package com.obdario.more.entity;

import java.io.Serializable;

/**
 * The icon of one VIP level.
 */
public class VipImage implements Serializable {
    private String img_list;

    public String getImg_list() {
        return img_list;
    }
}
