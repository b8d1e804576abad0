package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A button of a top message: its text and the tag of the action it starts.
 */
public class NewchatTopMessageButton implements Serializable {

    private String text;
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
