/*
 * Plain Serializable holder with the same four String fields as KXQMenuVerifyBean (show, icon, tag
 * and text), each with an unchecked getter and setter. It extends only Object, so these four
 * fields are all that is serialized.
 */
package com.obdario.me.model;

import java.io.Serializable;

public class KXQMenuVipBean implements Serializable{

    private String show;
    private String icon;
    private String tag;
    private String text;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
