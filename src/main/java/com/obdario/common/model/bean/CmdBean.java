/*
 * Serializable holder for a command: a display int plus content, user id and href strings, each
 * with a plain getter and setter.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class CmdBean implements Serializable {

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    /**
     * Kept as an int; nothing here limits its range.
     */
    private int display;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String userid;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    private String href;
}
