package com.obdario.common.entity;

import java.io.Serializable;

/** A line of a description list: picture, title and subtitle. */
public class DescListBean implements Serializable {
    private String img_url;
    private String title;
    private String subtitle;

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
