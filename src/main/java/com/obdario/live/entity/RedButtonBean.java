package com.obdario.live.entity;

/** The button of a system red packet: its title and the link it opens. */
public class RedButtonBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
