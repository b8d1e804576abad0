/*
 * Serializable bean of an image url, a show flag and a tag.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class NearlistFloating implements Serializable{
    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String img_url;
    /**
     * is_show is a String, so callers decide which value means shown.
     */
    private String is_show;
    private  String tag;
}
