package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One nobility level on sale: level, title, icons, promotion flag and its product (info).
 */
public class NobleLevel implements Serializable {
    private String level;
    private String title;
    private String icon;
    private String img_entrance;
    private String is_promotion;
    private VipInfo info;

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg_entrance() {
        return img_entrance;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public VipInfo getInfo() {
        return info;
    }
}
