package com.obdario.common.entity;

import java.io.Serializable;

/** A simple popup the server asks for: a title, a text, and a button that opens a link (tag). */
public class SetPopupBean implements Serializable {
    private String title;
    private String content;
    private String button_text;
    private String tag;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getTag() {
        return tag;
    }
}
