package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * System notice shown as a row of the nearby list: its message, and a button with its text and
 * the link (tag) it opens.
 */
public class NoticeInfoBean implements Serializable {
    private String message;
    private String button;
    private String button_text;
    private String button_tag;

    public String getMessage() {
        return message;
    }

    public String getButton() {
        return button;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_tag() {
        return button_tag;
    }
}
