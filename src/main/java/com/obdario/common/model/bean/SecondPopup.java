/*
 * Serializable data holder for a popup: a title, a subtitle, a show_close flag kept as a String,
 * and a list of buttons, each a tag plus display text. It only stores and returns values; nothing
 * here parses or checks them, so a null list or null strings pass through unchanged.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;
import java.util.List;

public class SecondPopup implements Serializable {

    private String title;
    private String title_sub;
    private String show_close;
    private List<ButtonBean> button;

    public List<ButtonBean> getButton() {
        return button;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    /**
     * One popup button, static and Serializable itself so it does not block serializing the
     * enclosing SecondPopup.
     */
    public static class ButtonBean implements Serializable {
        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
