package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One nobility right: picture, name, description and its detail dialog texts.
 */
public class NobleRight implements Serializable {
    private String name;
    private String description;
    private String img_url;
    private String desc_title;
    private String desc_text;
    private String desc_img;
    private String desc_button;
    private String is_start;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDesc_title() {
        return desc_title;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public String getDesc_img() {
        return desc_img;
    }

    public String getDesc_button() {
        return desc_button;
    }

    public void setIs_start(String is_start) {
        this.is_start = is_start;
    }
}
