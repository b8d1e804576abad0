package com.obdario.user.model;

import java.io.Serializable;

/**
 * A line of a profile shown with an icon: the icon URL and its text.
 */
public class RemarkWithIconEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String icon = "";
    private String text = "";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
