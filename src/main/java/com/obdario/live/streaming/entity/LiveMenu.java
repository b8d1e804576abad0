package com.obdario.live.streaming.entity;

/** An entry of the anchor's live menu. */
public class LiveMenu implements java.io.Serializable {
    private String name;
    private String title;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
