/*
 * Holds four string settings with built-in defaults: register_day starts at "3" and nearlist,
 * blog_list and message_list at "0". A freshly constructed instance reports those values until a
 * setter replaces them.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class NewPeopleConfBean implements Serializable {
    /**
     * These initializers run in the constructor, so they survive only where the instance is built
     * through it.
     */
    private String register_day = "3";
    private String nearlist = "0";
    private String blog_list = "0";
    private String message_list = "0";

    public String getBlog_list() {
        return blog_list;
    }

    public String getMessage_list() {
        return message_list;
    }

    public String getNearlist() {
        return nearlist;
    }

    public String getRegister_day() {
        return register_day;
    }

    public void setBlog_list(String blog_list) {
        this.blog_list = blog_list;
    }

    public void setMessage_list(String message_list) {
        this.message_list = message_list;
    }

    public void setNearlist(String nearlist) {
        this.nearlist = nearlist;
    }

    public void setRegister_day(String register_day) {
        this.register_day = register_day;
    }
}
